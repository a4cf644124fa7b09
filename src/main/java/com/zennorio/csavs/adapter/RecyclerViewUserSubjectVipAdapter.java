/*
 * Displays a read-only list of UserSubjectVipModel rows. Each row shows the item name and either a
 * permanent-viewing label or an expiry date. addAll appends to the in-memory list and clear
 * empties it, and both redraw the whole list. Binding reads only name, forever flag and end time
 * from each model.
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
import com.zennorio.csavs.model.UserSubjectVipModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewUserSubjectVipAdapter extends RecyclerView.Adapter<RecyclerViewUserSubjectVipAdapter.RecycleViewUserSubjectVipViewHolder> {
    protected Context mContext;
    protected List<UserSubjectVipModel> mList;

    public RecyclerViewUserSubjectVipAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public RecycleViewUserSubjectVipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_user_subject_vip_view, parent, false);
        RecycleViewUserSubjectVipViewHolder viewHolder = new RecycleViewUserSubjectVipViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecycleViewUserSubjectVipViewHolder holder, final int position) {
        // With an empty list getItemCount is zero, so this guard only stops a lookup when no rows
        // exist.
        if (mList.size() > 0) {
            UserSubjectVipModel item = mList.get(position);

            holder.vipTitleTextView.setText(item.getName());

            // Permanent items show a fixed label. Others format getEndTime as yyyy-MM-dd and place
            // it through %s before the expiry suffix.
            holder.vipDateTextView.setText(item.isForever() ? "永久观看" : String.format("%s到期", DateFormat.format("yyyy-MM-dd", item.getEndTime())));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public UserSubjectVipModel getItem(int position) {
        return mList.get(position);
    }


    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }


    /**
     * Appends without removing duplicates, so call clear first to replace the contents.
     */
    public void addAll(List<UserSubjectVipModel> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }


    public static class RecycleViewUserSubjectVipViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vipTitleTextView)
        public TextView vipTitleTextView;

        @BindView(R.id.vipDateTextView)
        public TextView vipDateTextView;

        public RecycleViewUserSubjectVipViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }
}
