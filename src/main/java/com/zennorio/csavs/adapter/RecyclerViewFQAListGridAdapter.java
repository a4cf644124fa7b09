/*
 * Shows FQA entries as grid cells, each with a thumbnail loaded by Glide and a title. Callers fill
 * the adapter's list with setItem or addItem, both redrawing all cells. Click handlers are
 * attached once per created holder and report the cell's layout position to the optional
 * OnItemClickListener. getItem and getCount let a caller read the list by that position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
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
import com.zennorio.csavs.model.FQAModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RecyclerViewFQAListGridAdapter extends RecyclerView.Adapter<RecyclerViewFQAListGridAdapter.RecyclerViewFQAGridItemViewHolder> {

    /**
     * The adapter owns its list; setItem and addItem copy elements into it.
     */
    private List<FQAModel> list;
    private Context context;
    private OnItemClickListener onItemClickListener;


    public RecyclerViewFQAListGridAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();

    }

    @Override
    public RecyclerViewFQAGridItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_fqa_list_fqa_grid_item, parent, false);
        RecyclerViewFQAGridItemViewHolder holder = new RecyclerViewFQAGridItemViewHolder(convertView);
        // Handlers are set once per holder and check the listener at click time, so
        // setOnItemClickListener works whether it is called before or after data arrives.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemClickListener != null) {
                return onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
            }
            // Without a listener the long press is not consumed, so normal click handling still
            // takes place.
            return false;
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewFQAGridItemViewHolder holder, int position) {
        if (list.size() > 0) {
            FQAModel item = list.get(position);
            // The load is skipped for an empty or null URL; the image view is cleared instead.
            if (StringUtils.isNotEmpty(item.getThumbnailUrl())) {
                // Glide ties the request to the context's lifecycle, and loading into a view
                // replaces any earlier request on that view, so a recycled cell does not end up
                // with the previous cell's image.
                Glide.with(context).load(item.getThumbnailUrl())
                        .into(holder.fqaGridIconImageView);
            } else {
                // Clearing cancels any load still running for the cell this view showed before;
                // setImageDrawable then removes the image that cell left behind.
                Glide.with(context).clear(holder.fqaGridIconImageView);
                holder.fqaGridIconImageView.setImageDrawable(null);
            }
            holder.fqaGridIconTextView.setText(item.getTitle());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FQAModel getItem(int index) {
        return list.get(index);
    }

    /**
     * Replaces the contents with a copy of the given list. A null argument throws from addAll.
     */
    public void setItem(List<FQAModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(List<FQAModel> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Gives the same value as getItemCount.
     */
    public int getCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);

        boolean onItemLongClick(View itemView, int pos);
    }

    public static class RecyclerViewFQAGridItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fqaGridIconImageView)
        protected ImageView fqaGridIconImageView;
        @BindView(R.id.fqaGridIconTextView)
        protected TextView fqaGridIconTextView;

        public RecyclerViewFQAGridItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
