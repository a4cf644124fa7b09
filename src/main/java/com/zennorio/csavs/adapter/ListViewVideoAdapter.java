/*
 * Displays video items as list rows with a thumbnail, title, publish date and view count. Every
 * getView call inflates the stored layout with no parent, binds the five annotated fields to the
 * new row, copies values from the VideoModel at that position and hands the thumbnail URL to Glide
 * for an asynchronous load. Because the fields belong to the adapter, they hold only the last row
 * built.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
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
import com.zennorio.csavs.model.VideoModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ListViewVideoAdapter extends ArrayAdapter<VideoModel> {
    private int resource;

    protected Typeface typeface;

    @BindView(R.id.list_view_item_video_thumbnail_image_view)
    protected ImageView thumbnailImageView;
    @BindView(R.id.list_view_item_video_title_text_view)
    protected TextView titleTextView;
    @BindView(R.id.list_view_item_video_public_time_text_view)
    protected TextView publicTimeTextView;
    @BindView(R.id.list_view_item_video_view_count_icon_text_view)
    protected TextView viewCountIconTextView;
    @BindView(R.id.list_view_item_video_view_count_text_view)
    protected TextView viewCountTextView;

    public ListViewVideoAdapter(Context context, int resource, List<VideoModel> objects) {
        super(context, resource, objects);
        this.resource = resource;
        // The icon font is loaded once here and later applied to each row's view-count icon; a
        // missing asset makes construction fail.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Passing null as the root means the layout's own root layout parameters are not applied
        // to the returned row.
        convertView = LayoutInflater.from(getContext()).inflate(resource, null);
        ButterKnife.bind(this, convertView);
        VideoModel videoModel = (VideoModel)getItem(position);
        titleTextView.setText(StringUtils.defaultIfEmpty(videoModel.getTitle(), ""));
        // Only year, month and day are shown, so any time of day in the value is dropped.
        publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd", videoModel.getPublicTime()));
        viewCountTextView.setText(String.valueOf(videoModel.getViewCount()));
        viewCountIconTextView.setTypeface(typeface);
        Glide.with(convertView).load(videoModel.getThumbnailUrl()).into(thumbnailImageView);
        return convertView;
    }
}
