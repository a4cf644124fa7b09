/*
 * Lists experience records in a RecyclerView, each row showing title and body with an edit and a
 * remove button. Data lives in the adapter's own list, and callers change it through setItem,
 * addAll, clear and removeItem, each redrawing all rows with notifyDataSetChanged. When a row is
 * bound and a listener is registered, row click, row long-click and both button clicks are routed
 * to that OnItemClickListener with the row's layout position at click time. A caller typically
 * maps that position back to a record with getItem.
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
import com.zennorio.csavs.model.ExperienceModel;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class RecyclerViewExperienceListAdapter extends RecyclerView.Adapter<RecyclerViewExperienceListAdapter.RecyclerViewExperienceListViewHolder> {

    /**
     * Rows the adapter owns: setItem and addAll copy the caller's elements, so later changes to
     * the caller's list are not seen here.
     */
    private List<ExperienceModel> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewExperienceListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewExperienceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_experience_item, parent, false);
        return new RecyclerViewExperienceListViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewExperienceListViewHolder holder, int position) {
        // With an empty list getItemCount is 0 and RecyclerView binds nothing, so this check only
        // covers that case.
        if (mList.size() > 0) {
            ExperienceModel experienceModel = mList.get(position);
            holder.titleTextView.setText(experienceModel.getTitle());
            holder.bodyTextView.setText(experienceModel.getBody());
            // All four handlers are attached only when a listener exists at bind time. A listener
            // registered later is seen only by rows bound after that, so register it before data
            // is set or trigger a rebind.
            if (mOnItemClickListener != null) {
                holder.itemViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                holder.itemViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true marks the long press as consumed, and then no click
                        // follows it.
                        return mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                // The button callbacks pass the button itself as the view, while the row callbacks
                // pass holder.itemView.
                holder.editRoundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onEditButtonClick(holder.editRoundButton, holder.getLayoutPosition());
                    }
                });
                holder.removeRoundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onRemoveButtonClick(holder.removeRoundButton, holder.getLayoutPosition());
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

    public ExperienceModel getItem(int index) {
        return mList.get(index);
    }

    /**
     * Replaces the whole contents. A null argument makes addAll throw a NullPointerException.
     */
    public void setItem(List<ExperienceModel> experienceModelList) {
        mList.clear();
        mList.addAll(experienceModelList);
        notifyDataSetChanged();
    }

    public void addAll(List<ExperienceModel> experienceModelList) {
        mList.addAll(experienceModelList);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes by index; an index outside 0 to size-1 throws IndexOutOfBoundsException. The notify
     * redraws every row instead of animating one removal.
     */
    public void removeItem(int index) {
        mList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Every pos passed here is the row's layout position when the event fires, so it matches
     * getItem only while the list has not changed since the last layout.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);

        void onEditButtonClick(View v, int pos);

        void onRemoveButtonClick(View v, int pos);

        boolean onItemLongClick(View itemView, int pos);
    }

    public static class RecyclerViewExperienceListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_view_container)
        protected ConstraintLayout itemViewContainer;
        @BindView(R.id.title_text_view)
        protected TextView titleTextView;
        @BindView(R.id.body_text_view)
        protected TextView bodyTextView;
        @BindView(R.id.edit_round_button)
        protected QMUIRoundButton editRoundButton;
        @BindView(R.id.remove_round_button)
        protected QMUIRoundButton removeRoundButton;

        public RecyclerViewExperienceListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
