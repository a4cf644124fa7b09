/*
 * One points-history line with description text, time and point amount, as a Lombok data bean.
 */
package com.zennorio.csavs.model;

import java.util.Date;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class PointModel extends BaseModel {
    private String body;
    private Date publicTime;
    private Integer point;
}
