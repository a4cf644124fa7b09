/*
 * One points-shop product with id, name, thumbnail and its price in points (salePoint), as a
 * Lombok bean.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class PointShoppingProductModel extends BaseModel {
    private Long id;
    private String goodsName;
    private String thumbnailUrl;
    private Integer salePoint;
}
