/*
 * Shows a list of videos, each row with a thumbnail, title, publish date, view count and how far
 * the user has watched. Callers fill the list with setItem() to replace it or addItem() to append
 * to it, and both trigger a full refresh. RecyclerView calls onCreateViewHolder() to inflate a
 * row, where the holder's constructor binds its views. It then calls onBindViewHolder() to fill
 * that row from the VideoModel at its position. If a listener was set before binding, taps and
 * long presses on a row are passed to it along with the row's current position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewUserVideoViewProgressListAdapter extends RecyclerView.Adapter<RecyclerViewUserVideoViewProgressListAdapter.RecyclerViewVideoListViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    private Context mContext;

    private List<VideoModel> mList;

    /**
     * Icon font applied to the view-count icon text of every row; it is loaded once rather than
     * per bind.
     */
    private Typeface mTypeface;

    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewUserVideoViewProgressListAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
        // Reading the font from assets needs the context here, so construction fails if the asset
        // cannot be loaded.
        this.mTypeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @NonNull
    @Override
    public RecyclerViewVideoListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.recycler_view_user_video_view_progress_item, parent, false);
        return new RecyclerViewVideoListViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewVideoListViewHolder holder, int position) {
        if (mList.size() > 0) {
            VideoModel videoModel = mList.get(position);

            holder.titleTextView.setText(videoModel.getTitle());
            holder.publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd", videoModel.getPublicTime()));
            holder.viewCountTextView.setText(String.valueOf(videoModel.getViewCount()));
            holder.viewCountIconTextView.setTypeface(mTypeface);
            // Glide loads the thumbnail URL asynchronously into the row's image view, using the
            // adapter's context.
            Glide.with(mContext)
                    .load(videoModel.getThumbnailUrl())
                    .into(holder.thumbnailImageView);
            // Watch progress is computed only when both durations exist and the total is positive;
            // otherwise the row shows 0.00%, which also avoids dividing by zero.
            if (videoModel.getTotalDuration() != null && videoModel.getViewDuration() != null && videoModel.getTotalDuration() > 0) {
                double viewProgress = (double) videoModel.getViewDuration() / videoModel.getTotalDuration() * 1.0;
                // Progress is capped at the whole video, e.g. viewDuration 90 with totalDuration
                // 60 gives 1.5, which is cut to 1 and shown as 100.00%; 45 of 60 gives 75.00%.
                if (viewProgress > 1) {
                    viewProgress = 1;
                }
                viewProgress *= 100;
                // The label is followed by the percentage with two decimals, and %% prints a
                // literal percent sign.
                holder.viewProgressTextView.setText(String.format("观看进度：%.2f%%", viewProgress));
            } else {
                holder.viewProgressTextView.setText(String.format("观看进度：%.2f%%", (double) 0));
            }

            // Click handlers are attached only if a listener was already registered when this row
            // was bound.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition() is read at click time, so the listener gets the
                        // row's current position rather than the one it had when it was bound.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(@NonNull OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public VideoModel getItem(int position) {
        return mList.get(position);
    }

    /**
     * Replaces the whole list with the given items; the items are copied into the adapter's own
     * list.
     */
    public void setItem(List<VideoModel> videoModelList) {
        mList.clear();
        mList.addAll(videoModelList);
        notifyDataSetChanged();
    }

    /**
     * Appends the items and then redraws every row, not just the new ones.
     */
    public void addItem(List<VideoModel> videoModelList) {
        mList.addAll(videoModelList);
        notifyDataSetChanged();
    }

    /**
     * Returns the same value as getItemCount().
     */
    public int getCount() {
        return mList.size();
    }

    /**
     * Holds one row's views; the fields are protected so the binding class in this package can
     * assign them.
     */
    public static class RecyclerViewVideoListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail_image_view)
        protected ImageView thumbnailImageView;

        @BindView(R.id.title_text_view)
        protected TextView titleTextView;

        @BindView(R.id.public_time_text_view)
        protected TextView publicTimeTextView;

        @BindView(R.id.view_count_icon_text_view)
        protected TextView viewCountIconTextView;

        @BindView(R.id.view_count_text_view)
        protected TextView viewCountTextView;

        @BindView(R.id.view_progress_text_view)
        protected TextView viewProgressTextView;

        public RecyclerViewVideoListViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife finds the matching binding class for this holder, whose constructor
            // fills the annotated fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
