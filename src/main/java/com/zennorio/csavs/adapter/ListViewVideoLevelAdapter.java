/*
 * Lists subject categories as rows with an icon, a name and a body text, always using the fixed
 * list_view_item_video_level layout. getView inflates that layout for each position, binds the
 * three annotated fields to the new row and fills them from the SubjectCategoryModel there,
 * loading the icon through Glide.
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
import com.zennorio.csavs.model.SubjectCategoryModel;

import java.util.List;

public class ListViewVideoLevelAdapter extends ArrayAdapter {

    @BindView(R.id.thumbnail_image_view)
    protected ImageView iamgeView;
    @BindView(R.id.title_text_view)
    protected TextView titleTextView;
    @BindView(R.id.body_text_view)
    protected TextView bodyTextView;

    public ListViewVideoLevelAdapter(Context context, List<SubjectCategoryModel> objects) {
        super(context, R.layout.list_view_item_video_level, objects);
    }

    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup parent) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.list_view_item_video_level, null);
        ButterKnife.bind(this, view);
        // The base adapter is raw-typed, so the cast is needed and fails with ClassCastException
        // for any other element type.
        SubjectCategoryModel model = (SubjectCategoryModel)getItem(i);
        titleTextView.setText(model.getName());
        bodyTextView.setText(model.getBody());
        Glide.with(view).load(model.getIconUrl()).into(iamgeView);
        return view;
    }
}
