package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Replacement of Android-PickerView 4.x's PickerOptions (com.contrarywind:Android-PickerView is not
 * served): the settings OptionsPickerBuilder collects for OptionsPickerView.
 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentTitle = "";
    /** Kept only: the columns are NumberPickers, whose divider colour cannot be set. */
    public int dividerColor = 0xFFd5d5d5;
    public int textColorCenter = 0xFF2a2a2a;
    /** In sp. */
    public int textSizeContent = 18;

    public PickerOptions(Context context, OnOptionsSelectListener optionsSelectListener) {
        this.context = context;
        this.optionsSelectListener = optionsSelectListener;
    }
}
