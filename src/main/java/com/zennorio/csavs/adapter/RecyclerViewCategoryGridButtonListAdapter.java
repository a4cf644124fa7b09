/*
 * Shows categories in a RecyclerView: addItem appends model lists and clear empties them, each
 * redrawing the whole grid, and each bound row gets its name text and its icon loaded by Glide. A
 * listener, if set before rows are bound, receives clicks and long clicks with the row's current
 * position, and getItem turns that position back into its model.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of categories, each shown as its icon (loaded from a URL) and its name.
 */
public class RecyclerViewCategoryGridButtonListAdapter extends RecyclerView.Adapter<RecyclerViewCategoryGridButtonListAdapter.RecyclerViewCategoryGridButtonListViewHolder> {

    /**
     * Context handed to Glide for every icon load.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<ItemModel> mList;

    public RecyclerViewCategoryGridButtonListAdapter(Context context) {

        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewCategoryGridButtonListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View v = layoutInflater.inflate(R.layout.recycler_view_category_grid_button_item, viewGroup, false);

        return new RecyclerViewCategoryGridButtonListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewCategoryGridButtonListViewHolder holder, int i) {

        final ItemModel mItemModel = this.mList.get(i);

        holder.nameTextView.setText(mItemModel.getName());
        Glide.with(this.mContext).load(mItemModel.getIconUrl()).into(holder.iconImageView);

        // Rows bound while no listener is set get no handlers, so set the listener before adding
        // items or those rows stay inert until rebound.
        if (this.mOnItemClickListener != null) {

            // 點擊監聽器
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The position is read from the holder at click time, not taken from the bind
                    // index, so it stays right after items move.
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });

            // 長按監聽器
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {

                    // Returning true consumes the long press so no click follows; false lets the
                    // click happen on release.
                    return mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public ItemModel getItem(int position) {

        return this.mList.get(position);
    }

    public void clear() {

        this.mList.clear();

        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces; call clear first to swap the content. A null list throws from
     * addAll.
     */
    public void addItem(List<ItemModel> itemModelList) {

        this.mList.addAll(itemModelList);

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * One category button: the category id, its name and the URL of its icon.
     */
    public static class ItemModel {

        /**
         * Not shown by the adapter; callers read it back through getItem(position).getId().
         */
        private Integer id;

        private String name;

        private String iconUrl;

        public ItemModel(Integer id, String name, String iconUrl) {

            this.id = id;

            this.name = name;

            this.iconUrl = iconUrl;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    /**
     * Both calls get the row's itemView and its layout position.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public static class RecyclerViewCategoryGridButtonListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_icon_image_view)
        public ImageView iconImageView;

        @BindView(R.id.category_name_text_view)
        public TextView nameTextView;

        public RecyclerViewCategoryGridButtonListViewHolder(View v) {

            super(v);

            ButterKnife.bind(this, v);
        }
    }
}
