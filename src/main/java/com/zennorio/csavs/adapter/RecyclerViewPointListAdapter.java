/*
 * Lists point records, each row showing its text, a formatted time and a signed point amount
 * coloured by direction. Records enter through setItem or addItem, which copy them into mList and
 * redraw everything. onBindViewHolder formats each record and, if a listener is registered,
 * attaches tap and long-press handlers that report the row's position. The listener must be set
 * before rows are bound, because rows gain handlers only while being bound.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.model.PointModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPointListAdapter extends RecyclerView.Adapter<RecyclerViewPointListAdapter.RecyclerViewPointListViewHolder> {

    /**
     * Used only to look up the colour resources for the point text.
     */
    private Context mContext;
    private List<PointModel> mList;

    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewPointListAdapter(Context context) {

        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewPointListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View v = layoutInflater.inflate(R.layout.recycler_view_point_item, viewGroup, false);

        return new RecyclerViewPointListViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewPointListViewHolder recyclerViewPointListViewHolder, int i) {

        if (this.mList.size() > 0) {

            PointModel pointModel = this.mList.get(i);

            recyclerViewPointListViewHolder.bodyTextView.setText(pointModel.getBody());

            // The pattern gives a four-digit year, month and day, then hours on a 24-hour clock,
            // minutes and seconds.
            recyclerViewPointListViewHolder.publicTimeTextView.setText(
                DateFormat.format("yyyy-MM-dd HH:mm:ss", pointModel.getPublicTime())
            );

            int point;

            // 點數 為空時 顯示 0
            if (pointModel.getPoint() == null) {
                point = 0;
            } else {
                point = pointModel.getPoint();
            }

            // 正數 前面加上 +
            if (point >= 0) {
                recyclerViewPointListViewHolder.pointTextView.setText("+" + String.valueOf(point));

                recyclerViewPointListViewHolder.pointTextView.setTextColor(mContext.getResources().getColor(R.color.color_red));
            } else {
                recyclerViewPointListViewHolder.pointTextView.setText(String.valueOf(point));

                recyclerViewPointListViewHolder.pointTextView.setTextColor(mContext.getResources().getColor(R.color.color_green));
            }

            // 註冊監聽器
            if (mOnItemClickListener != null) {

                // 點擊監聽器
                recyclerViewPointListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // getLayoutPosition is read at tap time, so the reported position is the
                        // row's current place, not the one it was bound at.
                        mOnItemClickListener.onItemClick(
                            recyclerViewPointListViewHolder.itemView,
                            recyclerViewPointListViewHolder.getLayoutPosition()
                        );
                    }
                });

                // 長按監聽器
                recyclerViewPointListViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {

                        // Returning the listener's result decides whether the long press is
                        // consumed.
                        return mOnItemClickListener.onItemLongClick(
                            recyclerViewPointListViewHolder.itemView,
                            recyclerViewPointListViewHolder.getLayoutPosition()
                        );
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }

    public PointModel getItem(int index) {

        return this.mList.get(index);
    }

    /**
     * Replaces the records with the given list's elements; the caller's list object itself is not
     * kept.
     */
    public void setItem(List<PointModel> list) {

        this.mList.clear();
        this.mList.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so calling it twice with the same list shows each record twice.
     */
    public void addItem(List<PointModel> list) {

        this.mList.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Same count as getItemCount, for callers outside the RecyclerView.
     */
    public int getCount() {

        return this.mList.size();
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public static class RecyclerViewPointListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.body_text_view)
        protected TextView bodyTextView;

        @BindView(R.id.public_time_text_view)
        protected TextView publicTimeTextView;

        @BindView(R.id.point_text_view)
        protected TextView pointTextView;

        public RecyclerViewPointListViewHolder(View v) {

            super(v);

            ButterKnife.bind(this, v);
        }
    }
}
