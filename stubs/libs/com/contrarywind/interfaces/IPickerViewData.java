package com.contrarywind.interfaces;

/**
 * Replacement of Android-PickerView 4.x's IPickerViewData (com.contrarywind:Android-PickerView is
 * not served): an option that tells the picker the text to show for it.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
