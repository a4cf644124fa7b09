/*
 * One FQAModel entry: a numeric id, a title and two URL strings; equality ignores inherited
 * BaseModel state.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class FQAModel extends BaseModel {
    private Integer id;
    private String title;
    private String thumbnailUrl;
    private String bodyUrl;
}
