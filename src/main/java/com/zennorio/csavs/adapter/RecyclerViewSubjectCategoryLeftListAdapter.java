/*
 * Feeds a list of SubjectCategoryModel entries to a RecyclerView as a single-selection column that
 * shows each entry's name. The adapter owns its list: setItem replaces the contents, addItem
 * appends to them, and both redraw every row. A tap stores the tapped position as the selected
 * index, then redraws all rows so that onBindViewHolder paints that row with highlight colours and
 * every other row with plain ones. The tap is then forwarded to the optional listener. Long
 * presses only reach the listener.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.model.SubjectCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewSubjectCategoryLeftListAdapter extends RecyclerView.Adapter<RecyclerViewSubjectCategoryLeftListAdapter.RecyclerViewSubjectCategoryLeftItemViewHolder> {
    private List<SubjectCategoryModel> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * This is the position of the highlighted row. Because it starts at 0, the first row is
     * highlighted before any tap. setItem and addItem never reset it, so after the list is
     * replaced the same position stays highlighted.
     */
    private int clickItemIndex = 0;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public RecyclerViewSubjectCategoryLeftListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerViewSubjectCategoryLeftItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_subject_category_left_item, parent, false);
        RecyclerViewSubjectCategoryLeftItemViewHolder recyclerViewSubjectCategoryLeftItemViewHolder = new RecyclerViewSubjectCategoryLeftItemViewHolder(itemView);
        // The click handlers are attached once per holder rather than on each bind. Each handler
        // asks the holder for its position at tap time, so it still works after the holder is
        // recycled to another row.
        recyclerViewSubjectCategoryLeftItemViewHolder.itemView.setOnClickListener(v -> {
            clickItemIndex = recyclerViewSubjectCategoryLeftItemViewHolder.getAdapterPosition();
            // A full redraw is needed so that the row highlighted before this tap is rebound and
            // loses its highlight colours.
            notifyDataSetChanged();

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(recyclerViewSubjectCategoryLeftItemViewHolder.itemView, recyclerViewSubjectCategoryLeftItemViewHolder.getLayoutPosition());
            }
        });
        recyclerViewSubjectCategoryLeftItemViewHolder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                return onItemClickListener.onItemLongClick(recyclerViewSubjectCategoryLeftItemViewHolder.itemView, recyclerViewSubjectCategoryLeftItemViewHolder.getLayoutPosition());
            }

            // Returning false leaves the long press unconsumed when no listener is set.
            return false;
        });

        return recyclerViewSubjectCategoryLeftItemViewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSubjectCategoryLeftItemViewHolder holder, int position) {
        // The list.size() check skips binding entirely when the list is empty.
        if (list.size() > 0) {
            SubjectCategoryModel subjectCategoryModel = list.get(position);
            holder.recyclerViewSubjectCategoryLeftItemNameTextView.setText(subjectCategoryModel.getName());

            // For example, after a tap on row 2, clickItemIndex is 2. Row 2 gets a white
            // background with the selected inner colour, while rows 0, 1 and 3 get a transparent
            // background with the unselected inner colour.
            if (clickItemIndex == position) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                holder.recyclerViewSubjectCategoryLeftItemView.setBackgroundColor(context.getResources().getColor(R.color.colorRecyclerViewSubjectCategoryLeftItemViewBackgroundColor));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.qmui_s_transparent));
                holder.recyclerViewSubjectCategoryLeftItemView.setBackgroundColor(context.getResources().getColor(R.color.colorRecyclerViewSubjectCategoryLeftItemBackgroundColor));
            }
        }
    }

    public SubjectCategoryModel getItem(int index) {
        return list.get(index);
    }

    /**
     * The entries are copied into the adapter's own list. Later additions to or removals from the
     * caller's list therefore do not reach the adapter, although the model objects themselves are
     * shared.
     */
    public void setItem(List<SubjectCategoryModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(List<SubjectCategoryModel> list) {
        this.list.addAll(list);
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
     * ButterKnife.bind fills the two protected fields by their ids through the matching
     * ViewBinding class.
     */
    public static class RecyclerViewSubjectCategoryLeftItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recyclerViewSubjectCategoryLeftItemView)
        protected View recyclerViewSubjectCategoryLeftItemView;
        @BindView(R.id.recyclerViewSubjectCategoryLeftItemNameTextView)
        protected TextView recyclerViewSubjectCategoryLeftItemNameTextView;

        public RecyclerViewSubjectCategoryLeftItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
