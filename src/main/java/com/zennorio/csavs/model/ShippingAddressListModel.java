/*
 * Holds a list of ShippingAddressModel; the getter and setter pass the list reference through
 * without copying.
 */
package com.zennorio.csavs.model;

import java.util.List;

import org.tormevex.framework.BaseModel;

public class ShippingAddressListModel extends BaseModel {
    private List<ShippingAddressModel> list;

    public List<ShippingAddressModel> getList() {
        return list;
    }

    public void setList(List<ShippingAddressModel> list) {
        this.list = list;
    }
}
