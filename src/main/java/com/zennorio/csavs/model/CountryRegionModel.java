/*
 * Pairs a dialling code with its country or region name; Lombok supplies accessors, equals and
 * hashCode.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CountryRegionModel extends BaseModel {
    /**
     * Dialling code, e.g. "+86".
     */
    private String countryRegionCode;
    private String countryRegionName;
}
