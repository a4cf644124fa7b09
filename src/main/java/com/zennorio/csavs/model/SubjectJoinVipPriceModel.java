/*
 * Holds one VIP price option: an Integer id, a title and a BigDecimal price, with Lombok-generated
 * accessors.
 */
package com.zennorio.csavs.model;

import java.math.BigDecimal;

import lombok.Data;
import org.tormevex.framework.BaseModel;

/**
 * 科目VIP信息
 *
 */
@Data
public class SubjectJoinVipPriceModel extends BaseModel {

    private Integer    id;

    /**
     * 课程属于
     */
    private String     title;

    /**
     * 价格
     */
    private BigDecimal price;
}
