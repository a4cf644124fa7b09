/*
 * Shows a list of video entries in a RecyclerView, one row per entry with thumbnail, title,
 * publication date and view count. Row taps and long presses go to a single registered listener.
 * The owner replaces the list with setItem or appends to it with addItem, and both redraw every
 * row. The positions given to the listener index into the same list that getItem reads, so a
 * listener can turn a position back into its entry.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewVideoListAdapter extends RecyclerView.Adapter<RecyclerViewVideoListAdapter.RecyclerViewVideoListViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private Typeface mTypeface;
    /**
     * Created empty in the constructor and never replaced, so setItem and addItem change it in
     * place. getItemCount and getCount both report its size.
     */
    private List<VideoModel> mList;

    public RecyclerViewVideoListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        // The font is loaded once per adapter from the app's assets and shared by every row.
        // Typeface.createFromAsset throws if the asset cannot be read, so a missing font file
        // stops the adapter from being built.
        mTypeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public RecyclerViewVideoListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_view_video_item, viewGroup, false);
        return new RecyclerViewVideoListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewVideoListViewHolder holder, int position) {
        if (mList.size() > 0) {
            VideoModel videoModel = mList.get(position);
            holder.titleTextView.setText(videoModel.getTitle());
            // Only the date part of the publication time is shown: four-digit year, two-digit
            // month and day, joined by hyphens.
            holder.publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd", videoModel.getPublicTime()));
            holder.viewCountTextView.setText(String.valueOf(videoModel.getViewCount()));
            holder.viewCountIconTextView.setTypeface(mTypeface);
            Glide.with(mContext).load(videoModel.getThumbnailUrl()).into(holder.thumbnailImageView);
            // Listeners are attached only if one was registered before this row was bound. Rows
            // bound earlier keep whatever listeners they already had.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not captured at bind time.
                        // That way it follows the row if items move after binding.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The listener's return value tells the view whether the long press was
                        // consumed.
                        return mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public VideoModel getItem(int position) {
        return mList.get(position);
    }

    public void setItem(List<VideoModel> videoModelList) {
        mList.clear();
        mList.addAll(videoModelList);
        // notifyDataSetChanged rebinds every visible row without item animations, whether the list
        // was replaced or extended.
        notifyDataSetChanged();
    }

    public void addItem(List<VideoModel> videoModelList) {
        mList.addAll(videoModelList);
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    public static class RecyclerViewVideoListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail_image_view)
        protected ImageView thumbnailImageView;
        @BindView(R.id.title_text_view)
        protected TextView titleTextView;
        @BindView(R.id.public_time_text_view)
        protected TextView publicTimeTextView;
        @BindView(R.id.view_count_text_view)
        protected TextView viewCountIconTextView;
        @BindView(R.id.view_count_icon_text_view)
        protected TextView viewCountTextView;

        public RecyclerViewVideoListViewHolder(View itemView) {
            super(itemView);
            // ButterKnife locates the generated binding class for this holder and fills the
            // @BindView fields from itemView. The fields are usable only after this call.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }
}
