/*
 * Shows course models as rows with a thumbnail, title, type, date range and place. Rows that carry
 * a trade number also show an order header with the number and order time. The adapter owns its
 * list: setItem replaces it, while addItem and addAll append to it the same way, and clear empties
 * it. Each of these redraws every row. onBindViewHolder formats the model's fields into labelled
 * texts and loads the thumbnail through Glide. If a listener was set before binding, taps and long
 * presses are forwarded to it with the row's current layout position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.model.CourseModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RecyclerViewCourseListAdapter extends RecyclerView.Adapter<RecyclerViewCourseListAdapter.RecyclerViewVideoListViewHolder> {
    private List<CourseModel> mList;
    private Context mContext;
    /**
     * Null until setOnItemClickListener. Rows bound while it is null get no click handlers.
     */
    private RecyclerViewCourseListAdapter.OnItemClickListener mOnItemClickListener;

    public RecyclerViewCourseListAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerViewVideoListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_course_item, viewGroup, false);
        return new RecyclerViewVideoListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewVideoListViewHolder holder, int position) {
        if (mList.size() > 0) {
            CourseModel model = mList.get(position);

            // The header is shown only for a course with a trade number and hidden otherwise, so a
            // recycled row does not keep old order texts.
            if (StringUtils.isNotEmpty(model.getOutTradeNo())) {
                holder.headerConstraintLayout.setVisibility(View.VISIBLE);

                holder.orderNoTextView.setText(String.format("订单号：%s", model.getOutTradeNo()));
                // DateFormat.format renders the order time as a four-digit year, month and day,
                // then 24-hour hours, minutes and seconds.
                holder.orderTimeTextView.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", model.getOrderTime()));
            } else {
                holder.headerConstraintLayout.setVisibility(View.GONE);
            }


            holder.titleTextView.setText(model.getTitle());
            // isPackage chooses between two fixed type labels.
            holder.typeTextView.setText(String.format("类型：%s", model.isPackage() ? "套件" : "单件"));
            // Start and end are both formatted as year, month and day and joined into one range
            // text under a single label.
            holder.courseTimeTextView.setText(String.format("时间：%s至%s", DateFormat.format("yyyy-MM-dd", model.getStartTime()), DateFormat.format("yyyy-MM-dd", model.getEndTime())));
            holder.courseAddressTextView.setText(String.format("地点：%s", model.getAddress()));
            // Glide cancels any pending load into this recycled image view before starting the new
            // one, so an old thumbnail does not appear on a new row.
            Glide.with(mContext)
                    .load(model.getThumbnailUrl())
                    .into(holder.thumbnailImageView);

            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The listener's boolean becomes the consumed flag of the long press.
                        return mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(RecyclerViewCourseListAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CourseModel getItem(int position) {
        return mList.get(position);
    }

    public void setItem(List<CourseModel> modelList) {
        // The caller's models are copied into the internal list. A later change to the caller's
        // list does not show until the next update.
        mList.clear();
        mList.addAll(modelList);
        notifyDataSetChanged();
    }

    public void addItem(List<CourseModel> modelList) {
        // Appends to the existing items and redraws every row.
        mList.addAll(modelList);
        notifyDataSetChanged();
    }

    public void addAll(List<CourseModel> list) {
        // Does the same as addItem.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        // Returns the same value as getItemCount.
        return mList.size();
    }

    //--Interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Return true to mark the long press as consumed.
         */
        boolean onItemLongClick(View view, int position);
    }
    //--End Interface

    //--Static Class
    public static class RecyclerViewVideoListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail_image_view)
        protected ImageView thumbnailImageView;
        @BindView(R.id.title_text_view)
        protected TextView titleTextView;
        @BindView(R.id.course_type_text_view)
        protected TextView typeTextView;
        @BindView(R.id.course_time_text_view)
        protected TextView courseTimeTextView;
        @BindView(R.id.course_address_text_view)
        protected TextView courseAddressTextView;
        @BindView(R.id.header_constraint_layout)
        protected ConstraintLayout headerConstraintLayout;
        @BindView(R.id.order_no_text_view)
        protected TextView orderNoTextView;
        @BindView(R.id.order_time_text_view)
        protected TextView orderTimeTextView;

        public RecyclerViewVideoListViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills the eight @BindView fields through the generated binding class.
            // The returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

    //--End Static Class
}
