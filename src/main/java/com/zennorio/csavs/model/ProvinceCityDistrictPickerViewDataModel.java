/*
 * Wraps one name string for the picker library; getPickerViewText returns it unchanged, so a null
 * name yields null display text.
 */
package com.zennorio.csavs.model;

import com.contrarywind.interfaces.IPickerViewData;

public class ProvinceCityDistrictPickerViewDataModel  implements IPickerViewData {
    private String provinceName;

    public ProvinceCityDistrictPickerViewDataModel(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String getPickerViewText() {
        return this.provinceName;
    }

}
