package com.lzy.imagepicker.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Replacement of ImagePicker 0.6.x's Utils (com.lzy.widget:imagepicker is not served): the dp to
 * px conversion the app uses.
 */
public class Utils {

    private Utils() {
    }

    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }
}
