/*
 * Supplies activity items to a RecyclerView, each row showing a thumbnail, title, publish date and
 * view count with an icon-font glyph. Data lives in an internal list that starts empty and changes
 * only through addAll and clear, each of which redraws everything via notifyDataSetChanged.
 * Holders bind their views once at creation; onBindViewHolder then fills them for a position and,
 * when a listener is set, attaches click handlers that report the row's current layout position.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.model.ActivityModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewActivityListAdapter extends RecyclerView.Adapter<RecyclerViewActivityListAdapter.RecycleViewActivityViewHolder> {

    protected Context mContext;
    protected List<ActivityModel> mList;
    // 字体图标
    protected Typeface mTypeface;

    /**
     * Read only inside onBindViewHolder, so rows bound before a listener was set get no click
     * handlers until they are bound again.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
    }

    public RecyclerViewActivityListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mTypeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public RecyclerViewActivityListAdapter.RecycleViewActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the layout's root
        // parameters while leaving attachment to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_activity_item, parent, false);
        return new RecycleViewActivityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecycleViewActivityViewHolder holder, int position) {
        // Binding is skipped when the list is empty; otherwise the position comes from
        // RecyclerView and stays below getItemCount.
        if (mList.size() > 0) {
            ActivityModel activityModel = mList.get(position);
            holder.titleTextView.setText(activityModel.getTitle());
            holder.publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd", activityModel.getPublicTime()));
            holder.viewCountTextView.setText(String.valueOf(activityModel.getViewCount()));
            holder.viewCountIconTextView.setTypeface(mTypeface);
            Glide.with(mContext).load(activityModel.getThumbnailUrl()).into(holder.thumbnailImageView);

            // 如果设置了回调，则设置点击事件
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time, so
                        // it reflects where the row currently sits.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                        // Returning false leaves the long press unconsumed, so a normal click can
                        // still be delivered when the touch ends.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ActivityModel getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
        return mList.get(index);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<ActivityModel> mdList) {
        // New items are appended after existing ones, and the whole list is redrawn rather than
        // only the inserted range.
        mList.addAll(mdList);
        notifyDataSetChanged();
    }

    // 自定义一个ViewHolder
    public static class RecycleViewActivityViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.thumbnail_image_view)
        public ImageView thumbnailImageView;
        @BindView(R.id.title_text_view)
        public TextView titleTextView;
        @BindView(R.id.public_time_text_view)
        protected TextView publicTimeTextView;
        @BindView(R.id.view_count_icon_text_view)
        protected TextView viewCountIconTextView;
        @BindView(R.id.view_count_text_view)
        protected TextView viewCountTextView;
        /**
         * Binding in the constructor means each holder looks up its views once and reuses them
         * whenever RecyclerView recycles it.
         */
        public RecycleViewActivityViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
