/*
 * One points-shop order with order number, goods name and thumbnail, and the consignee's name and
 * mobile.
 */
package com.zennorio.csavs.model;

import java.util.Date;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class PointShoppingOrderModel extends BaseModel {
    private String orderNo;
    private String goodsName;
    private String thumbnailUrl;
    private String consignee;
    private String mobile;
    /**
     * The delivery address is split into province, city, district and detail, the same fields
     * ShippingAddressModel uses.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String detailedAddress;
    private Date publicTime;
}
