/*
 * One saved shipping address with id, consignee, mobile, and the address split into province,
 * city, district and detailed line.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ShippingAddressModel extends BaseModel {
    private Long id;
    private String consignee;
    private String mobile;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String detailedAddress;
}
