/*
 * Wraps a list of ShippingAddressModel entries; Lombok @Getter and @Setter generate only
 * accessors, not the equals or toString that @Data adds.
 */
package com.zennorio.csavs.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import org.tormevex.framework.BaseModel;

@Getter
@Setter
public class UserShippingAddressListModel extends BaseModel {

    private List<ShippingAddressModel> list;

}
