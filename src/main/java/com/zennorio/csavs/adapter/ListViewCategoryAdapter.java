/*
 * Turns a list of category models into list rows, each showing the category name and a remote icon
 * image. getView inflates a fresh row from the layout given to the constructor, binds the two
 * annotated view fields to that row's views, then fills them from the item at the requested
 * position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.model.CategoryModel;

import java.util.List;

public class ListViewCategoryAdapter extends ArrayAdapter<CategoryModel> {
    /**
     * Layout resource id kept from the constructor because getView inflates the row itself on
     * every call.
     */
    private int resource;

    @BindView(R.id.list_view_item_category_thumbnail_image_view)
    protected ImageView iamgeView;
    @BindView(R.id.list_view_item_category_title_text_view)
    protected TextView titleTextView;

    public ListViewCategoryAdapter(Context context, int resource, List<CategoryModel> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Passing null as the root means the layout's own root layout parameters are not applied
        // to the returned row.
        convertView = LayoutInflater.from(getContext()).inflate(resource, null);
        ButterKnife.bind(this, convertView);
        CategoryModel categoryModel = (CategoryModel)getItem(position);
        titleTextView.setText(categoryModel.getName());
        Glide.with(convertView).load(categoryModel.getIconUrl()).into(iamgeView);
        return convertView;
    }
}
