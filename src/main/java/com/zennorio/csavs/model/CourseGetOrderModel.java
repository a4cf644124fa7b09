/*
 * Single-field holder for a course order's payment string; Lombok generates its getter, setter and
 * equality.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CourseGetOrderModel extends BaseModel {
    /**
     * Signed Alipay order string.
     */
    private String orderInfo;
}
