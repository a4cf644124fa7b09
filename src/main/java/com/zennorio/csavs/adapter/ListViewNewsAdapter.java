/*
 * Shows news items as list rows with a thumbnail, title, publish date and view count. getView
 * inflates the constructor's layout anew for each position, binds the five annotated fields to
 * that row, fills them from the NewsModel there and starts an asynchronous Glide load for the
 * thumbnail. The fields belong to the whole adapter, so between calls they refer to the most
 * recently built row.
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
import com.zennorio.csavs.model.NewsModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ListViewNewsAdapter extends ArrayAdapter<NewsModel> {

    private int resource;

    /**
     * Icon font read from assets once in the constructor and reused for every row's view-count
     * icon.
     */
    protected Typeface typeface;

    @BindView(R.id.list_view_item_news_thumbnail_image_view)
    protected ImageView thumbnailImageView;
    @BindView(R.id.list_view_item_news_title_text_view)
    protected TextView titleTextView;
    @BindView(R.id.list_view_item_news_public_time_text_view)
    protected TextView publicTimeTextView;
    @BindView(R.id.list_view_item_news_view_count_icon_text_view)
    protected TextView viewCountIconTextView;
    @BindView(R.id.list_view_item_news_view_count_text_view)
    protected TextView viewCountTextView;

    public ListViewNewsAdapter(Context context, int resource, List<NewsModel> objects) {
        super(context, resource, objects);
        this.resource = resource;
        typeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        convertView = LayoutInflater.from(getContext()).inflate(resource, null);
        ButterKnife.bind(this, convertView);
        NewsModel newsDetailModel = (NewsModel) getItem(position);
        // A null or empty title is shown as an empty string.
        titleTextView.setText(StringUtils.defaultIfEmpty(newsDetailModel.getTitle(), ""));
        publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd", newsDetailModel.getPublicTime()));
        viewCountTextView.setText(String.valueOf(newsDetailModel.getViewCount()));
        // Applying the icon font makes the icon view's text render as a glyph beside the numeric
        // count.
        viewCountIconTextView.setTypeface(typeface);
        Glide.with(convertView).load(newsDetailModel.getThumbnailUrl()).into(thumbnailImageView);
        return convertView;
    }
}
