package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Replacement of Android-PickerView 4.x's OptionsPickerView (com.contrarywind:Android-PickerView
 * is not served): a dialog at the bottom of the screen with one column (setPicker(List)) or three
 * linked columns (setPicker(List, List, List): the second column lists options2Items[option1],
 * the third options3Items[option1][option2]). The columns are NumberPickers built in code; an
 * option shows IPickerViewData.getPickerViewText() or else its toString(). "确定" closes the
 * dialog and calls OnOptionsSelectListener.onOptionsSelect with the chosen indices; "取消" only
 * closes it. The picker opens on the indices of setSelectOptions, or on the last ones chosen.
 */
public class OptionsPickerView<T> {

    private final PickerOptions pickerOptions;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int option1;
    private int option2;
    private int option3;

    private Dialog dialog;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        this.pickerOptions = pickerOptions;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : Collections.<T>emptyList();
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        if (dialog != null) {
            refreshColumns();
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        if (dialog != null) {
            refreshColumns();
        }
    }

    public void show() {
        if (dialog == null) {
            buildDialog();
        }
        refreshColumns();
        dialog.show();
    }

    private void buildDialog() {
        Context context = pickerOptions.context;
        int dp = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0xFFf5f5f5);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44 * dp));

        TextView cancelTextView = barText(context, "取消", 0xFF057dff, dp);
        cancelTextView.setOnClickListener(v -> dialog.dismiss());
        topBar.addView(cancelTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView titleTextView = barText(context, pickerOptions.textContentTitle, Color.BLACK, dp);
        titleTextView.setGravity(Gravity.CENTER);
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView confirmTextView = barText(context, "确定", 0xFF057dff, dp);
        confirmTextView.setOnClickListener(this::confirm);
        topBar.addView(confirmTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        picker1 = newColumn(context, columns);
        picker2 = newColumn(context, columns);
        picker3 = newColumn(context, columns);
        picker1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            option1 = newVal;
            refreshColumns();
        });
        picker2.setOnValueChangedListener((picker, oldVal, newVal) -> {
            option2 = newVal;
            refreshColumns();
        });
        picker3.setOnValueChangedListener((picker, oldVal, newVal) -> option3 = newVal);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView barText(Context context, String text, int color, int dp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(17);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(16 * dp, 0, 16 * dp, 0);
        return textView;
    }

    private NumberPicker newColumn(Context context, LinearLayout columns) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(pickerOptions.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pickerOptions.textSizeContent, context.getResources().getDisplayMetrics()));
        }
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Shows the option lists that belong to the current indices, clipping the indices to them. */
    private void refreshColumns() {
        option1 = fill(picker1, options1Items, option1);
        List<T> level2 = null;
        if (options2Items != null && option1 < options2Items.size()) {
            level2 = options2Items.get(option1);
        }
        option2 = fill(picker2, options2Items == null ? null : level2, option2);
        List<T> level3 = null;
        if (options3Items != null && option1 < options3Items.size()) {
            List<List<T>> byLevel2 = options3Items.get(option1);
            if (byLevel2 != null && option2 < byLevel2.size()) {
                level3 = byLevel2.get(option2);
            }
        }
        option3 = fill(picker3, options3Items == null ? null : level3, option3);
    }

    /** Puts items in picker (hidden when null) and returns the index it now shows. */
    private int fill(NumberPicker picker, List<T> items, int index) {
        if (items == null) {
            picker.setVisibility(View.GONE);
            return 0;
        }
        picker.setVisibility(View.VISIBLE);
        picker.setDisplayedValues(null);
        if (items.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{""});
            return 0;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        int value = Math.max(0, Math.min(index, texts.length - 1));
        picker.setValue(value);
        return value;
    }

    private void confirm(View v) {
        // The indices are read from the columns (so a value set on a NumberPicker directly counts)
        // and clipped again to the lists they belong to.
        option1 = picker1.getValue();
        option2 = picker2.getValue();
        option3 = picker3.getValue();
        refreshColumns();
        dialog.dismiss();
        if (pickerOptions.optionsSelectListener != null) {
            pickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, option3, v);
        }
    }
}
