/*
 * Lists qualification entries in a RecyclerView, each row showing a title and body from a
 * QualificationModel held in an adapter-owned list. setItem replaces the list, addAll appends,
 * removeItem drops one entry and clear empties it, and each is followed by a redraw of every row.
 * Clicks and long presses on a row's container are passed to an optional listener along with the
 * row's current position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.model.QualificationModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewQualificationListAdapter extends RecyclerView.Adapter<RecyclerViewQualificationListAdapter.RecyclerViewExperienceListViewHolder> {
    private Context mContext;
    private List<QualificationModel> mList;

    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewQualificationListAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewExperienceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_qualification_item, parent, false);
        return new RecyclerViewExperienceListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewExperienceListViewHolder holder, final int position) {
        // Binding does nothing while the list is empty.
        if (mList.size() > 0) {
            QualificationModel entity = mList.get(position);
            holder.titleTextView.setText(entity.getTitle());
            holder.bodyTextView.setText(entity.getBody());

            if (mOnItemClickListener != null) {
                // Handlers go on the container view, not on itemView, so only touches on the
                // container reach the listener, though itemView is what gets passed on.
                holder.itemViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position is read when tapped, so it matches the current layout even
                        // after removeItem has shifted later rows.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());

                    }
                });
                holder.itemViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Valid positions run from 0 to getItemCount minus one; anything else throws.
     */
    public QualificationModel getItem(int position) {
        return mList.get(position);
    }

    /**
     * Clears before copying, so a call with an empty list leaves the adapter empty; the caller's
     * list itself is not kept.
     */
    public void setItem(List<QualificationModel> items) {
        mList.clear();
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(List<QualificationModel> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
    /**
     * remove(int) takes the index, not the element: removing 0 from three items moves the old 1
     * and 2 to 0 and 1. An out-of-range index throws.
     */
    public void removeItem (int position){
        mList.remove(position);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public static class RecyclerViewExperienceListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_view_container)
        protected ConstraintLayout itemViewContainer;

        @BindView(R.id.title_text_view)
        protected TextView titleTextView;

        @BindView(R.id.body_text_view)
        protected TextView bodyTextView;

        public RecyclerViewExperienceListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
