/*
 * Shows SubjectCategoryModel entries as rows. Each row has an icon loaded by Glide from the
 * entry's icon URL, the entry's name, and a description built from its video count and total view
 * count. Alongside the list, the adapter stores the parentCategoryName passed with each setItem or
 * addItem call, and callers read it back through getParentCategoryName; the adapter itself only
 * keeps it. Taps and long presses are forwarded to the optional listener with the holder's layout
 * position. A tap changes no row state here.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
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
import com.zennorio.csavs.model.SubjectCategoryModel;
import com.zennorio.csavs.utils.IntegerUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewSubjectCategoryRightListAdapter extends RecyclerView.Adapter<RecyclerViewSubjectCategoryRightListAdapter.RecyclerViewSubjectCategoryRightItemViewHolder> {
    private List<SubjectCategoryModel> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * This is null until the first setItem or addItem call.
     */
    private String parentCategoryName;

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public RecyclerViewSubjectCategoryRightListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerViewSubjectCategoryRightItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_subject_category_right_item, parent, false);
        RecyclerViewSubjectCategoryRightItemViewHolder recyclerViewSubjectCategoryRightItemViewHolder = new RecyclerViewSubjectCategoryRightItemViewHolder(itemView);
        // The handlers are set once per holder. They read the holder's layout position when the
        // tap happens, so they stay correct after recycling.
        recyclerViewSubjectCategoryRightItemViewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(recyclerViewSubjectCategoryRightItemViewHolder.itemView, recyclerViewSubjectCategoryRightItemViewHolder.getLayoutPosition());
            }
        });

        recyclerViewSubjectCategoryRightItemViewHolder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                return onItemClickListener.onItemLongClick(recyclerViewSubjectCategoryRightItemViewHolder.itemView, recyclerViewSubjectCategoryRightItemViewHolder.getLayoutPosition());
            }
            // With no listener set, false leaves the long press unconsumed.
            return false;
        });

        return recyclerViewSubjectCategoryRightItemViewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSubjectCategoryRightItemViewHolder holder, int position) {
        // Nothing is bound when the list is empty.
        if (list.size() > 0) {
            SubjectCategoryModel subjectCategoryModel = list.get(position);

            // Glide ties the request to the context's lifecycle. Loading into a recycled ImageView
            // replaces any earlier request made for that view.
            Glide.with(context).load(subjectCategoryModel.getIconUrl()).into(holder.recyclerViewSubjectCategoryRightItemNameImageView);
            holder.recyclerViewSubjectCategoryRightItemNameTextView.setText(subjectCategoryModel.getName());
            // The first placeholder takes the entry's video total and the second its total view
            // count. Each value goes through IntegerUtils.getInteger before formatting.
            holder.recyclerViewSubjectCategoryRightItemDescriptionTextView.setText(String.format("%s课 | 总观看%s次", IntegerUtils.getInteger(subjectCategoryModel.getTotalVideo()), IntegerUtils.getInteger(subjectCategoryModel.getTotalViewCount())));
        }
    }

    public SubjectCategoryModel getItem(int index) {
        return list.get(index);
    }

    /**
     * This replaces both the entries and the stored parent name in one step before the redraw.
     */
    public void setItem(List<SubjectCategoryModel> list, String parentCategoryName) {
        this.list.clear();
        this.list.addAll(list);
        this.parentCategoryName = parentCategoryName;
        notifyDataSetChanged();
    }

    /**
     * New entries are appended, but the parent name is overwritten. After several calls, the
     * stored name reflects only the most recent call.
     */
    public void addItem(List<SubjectCategoryModel> list, String parentCategoryName) {
        this.list.addAll(list);
        this.parentCategoryName = parentCategoryName;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);

        boolean onItemLongClick(View itemView, int position);
    }

    /**
     * ButterKnife.bind fills the icon, name and description fields by their ids.
     */
    public static class RecyclerViewSubjectCategoryRightItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recyclerViewSubjectCategoryRightItemNameImageView)
        protected ImageView recyclerViewSubjectCategoryRightItemNameImageView;
        @BindView(R.id.recyclerViewSubjectCategoryRightItemNameTextView)
        protected TextView recyclerViewSubjectCategoryRightItemNameTextView;
        @BindView(R.id.recyclerViewSubjectCategoryRightItemDescriptionTextView)
        protected TextView recyclerViewSubjectCategoryRightItemDescriptionTextView;

        public RecyclerViewSubjectCategoryRightItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
