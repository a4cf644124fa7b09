/*
 * Feeds a RecyclerView grid of titled image buttons: addItem appends models and clear removes all,
 * both redrawing everything, and binding sets the title and has Glide load the image URL into the
 * tile. A listener set before binding gets clicks and long clicks with the tile's position, which
 * the caller maps to its own data, since no getItem is offered.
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
 * Grid of buttons made of an image loaded from a URL and a title, kept as ItemModel entries.
 */
public class RecyclerViewGridButtonListAdapter extends RecyclerView.Adapter<RecyclerViewGridButtonListAdapter.RecyclerViewGridButtonListViewHolder> {

    /**
     * Passed to Glide.with for each image load.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<ItemModel> mList;

    public RecyclerViewGridButtonListAdapter(Context context) {

        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewGridButtonListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View v = layoutInflater.inflate(R.layout.recycler_view_grid_button_item, viewGroup, false);

        return new RecyclerViewGridButtonListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewGridButtonListViewHolder recyclerViewGridButtonListViewHolder, int i) {

        final ItemModel mItemModel = this.mList.get(i);

        recyclerViewGridButtonListViewHolder.titleTextView.setText(mItemModel.getTitle());
        Glide.with(this.mContext).load(mItemModel.getImageUrl()).into(recyclerViewGridButtonListViewHolder.imageView);

        // Checked at bind time: tiles bound before setOnItemClickListener get no handlers until
        // bound again.
        if (this.mOnItemClickListener != null) {

            // 點擊監聽器
            recyclerViewGridButtonListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // getLayoutPosition is read when the click happens, so the reported index
                    // follows moved or removed tiles.
                    mOnItemClickListener.onItemClick(
                        recyclerViewGridButtonListViewHolder.itemView,
                        recyclerViewGridButtonListViewHolder.getLayoutPosition()
                    );
                }
            });

            // 長按監聽器
            recyclerViewGridButtonListViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {

                    // Its boolean result is the long press's: true consumes it so no click
                    // follows.
                    return mOnItemClickListener.onItemLongClick(
                        recyclerViewGridButtonListViewHolder.itemView,
                        recyclerViewGridButtonListViewHolder.getLayoutPosition()
                    );
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    /**
     * Clears and redraws; getItemCount then returns 0.
     */
    public void clear() {

        this.mList.clear();

        notifyDataSetChanged();
    }

    /**
     * Adds after any existing tiles, e.g. 4 tiles plus a list of 3 gives 7.
     */
    public void addItem(List<ItemModel> itemModelList) {

        this.mList.addAll(itemModelList);

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * One grid button: a title and the URL of its image.
     */
    public static class ItemModel {

        private String title;

        private String imageUrl;

        public ItemModel(String title, String imageUrl) {

            this.title = title;

            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Positions count from 0 in the order items were added.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * Its two views are found by ButterKnife.bind in the constructor, which fails if the row
     * layout lacks either id.
     */
    public static class RecyclerViewGridButtonListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.grid_button_image_view)
        public ImageView imageView;

        @BindView(R.id.grid_button_title_text_view)
        public TextView titleTextView;

        public RecyclerViewGridButtonListViewHolder(View v) {

            super(v);

            ButterKnife.bind(this, v);
        }
    }
}
