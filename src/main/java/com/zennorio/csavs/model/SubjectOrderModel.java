/*
 * Describes one subject order: its id, external trade number, BigDecimal amount, numeric status
 * with its display name, creation time and the subject names it covers.
 */
package com.zennorio.csavs.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import org.tormevex.framework.BaseModel;

@Data
public class SubjectOrderModel extends BaseModel {

    private Integer    id;

    /**
     * 外部订单编号
     */
    private String     outTradeNo;

    /**
     * 订单金额
     */
    private BigDecimal totalFee;

    /**
     * 订单状态
     */
    private Integer    orderStatus;

    /**
     * 订单状态名称
     */
    private String     orderStatusName;

    /**
     * 生成时间
     */
    private Date       publicTime;

    /**
     * 科目名称
     */
    private List<String> list;

}
