/*
 * Holds one VIP option: an Integer id, a title and a BigDecimal price, the same fields as
 * SubjectJoinVipPriceModel.
 */
package com.zennorio.csavs.model;

import java.math.BigDecimal;

import lombok.Data;
import org.tormevex.framework.BaseModel;

/**
 * vip彩页数据
 */
@Data
public class VipOptionModel extends BaseModel {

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
