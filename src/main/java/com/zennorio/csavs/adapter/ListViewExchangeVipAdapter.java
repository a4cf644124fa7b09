/*
 * Renders exchange records as list rows with an exchange date, a title and a validity range. Each
 * getView call inflates a new row from the constructor's layout, points the three annotated text
 * fields at it and formats the DhmModel at that position. The adapter is raw-typed, so items are
 * cast, and a non-DhmModel element fails with ClassCastException.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.model.DhmModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ListViewExchangeVipAdapter extends ArrayAdapter {
    private int resource;
    protected Typeface typeface;

    @BindView(R.id.exchangeTimeTextView)
    protected TextView exchangeTimeTextView;
    @BindView(R.id.exchangeTitleTextView)
    protected TextView exchangeTitleTextView;
    @BindView(R.id.exchangeRangeTextView)
    protected TextView exchangeRangeTextView;

    public ListViewExchangeVipAdapter(Context context, int resource, List<DhmModel> objects) {
        super(context, resource, objects);
        this.resource = resource;
        // Loads the icon font from app assets once per adapter; construction fails if the asset
        // file is absent.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        convertView = LayoutInflater.from(getContext()).inflate(resource, null);
        ButterKnife.bind(this, convertView);
        DhmModel model = (DhmModel)getItem(position);
        // The date shows year, month and day separated by dots; defaultIfEmpty turns a null or
        // empty formatted value into an empty string.
        exchangeTimeTextView.setText(StringUtils.defaultIfEmpty(DateFormat.format("yyyy.MM.dd", model.getExchangeTime()), ""));
        exchangeTitleTextView.setText(model.getTitle());
        // Start and end use the same pattern joined by a hyphen, giving text shaped like
        // yyyy.MM.dd-yyyy.MM.dd.
        exchangeRangeTextView.setText(String.format("%s-%s", DateFormat.format("yyyy.MM.dd",
                model.getStartTime()),DateFormat.format("yyyy.MM.dd", model.getEndTime())));
        return convertView;
    }
}
