package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Replacement of Android-PickerView 4.x's OnOptionsSelectListener (com.contrarywind:
 * Android-PickerView is not served): called when the options picker is confirmed, with the index
 * chosen in each column (0 for a column that is not used) and the confirm button.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
