/*
 * Shows point-shop products in a RecyclerView: it holds an adapter-owned list of product models,
 * inflates one product row per holder and fills its title, point price and thumbnail from the
 * model at the bound position. The list grows through addAll and is emptied by clear; both redraw
 * every row. There is no replace method, so showing a fresh list takes clear followed by addAll.
 * Taps and long presses go to an optional listener with the row's current position.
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
import com.zennorio.csavs.model.PointShoppingProductModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPointShopProductListAdapter extends RecyclerView.Adapter<RecyclerViewPointShopProductListAdapter.RecyclerViewPointShopProductViewHolder> {
    private Context mContext;
    private List<PointShoppingProductModel> mList;

    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewPointShopProductListAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewPointShopProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_point_shop_product_item, parent, false);
        return new RecyclerViewPointShopProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewPointShopProductViewHolder holder, final int position) {
        // An empty list binds nothing, so get is never called on it here.
        if (mList.size() > 0) {
            PointShoppingProductModel entity = mList.get(position);
            holder.productTitleTextView.setText(entity.getGoodsName());
            // The sale point value is formatted with %s and followed directly by the suffix 积分
            // with no space; a null value prints as null.
            holder.productSalePointTextView.setText(String.format("%s积分", entity.getSalePoint()));
            Glide.with(mContext).load(entity.getThumbnailUrl()).into(holder.productThumbnailImageView);

            // Handlers are set only if a listener exists when the row is bound.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position comes from the layout at tap time rather than at bind time.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());

                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press; false leaves it unconsumed.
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

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items; passing null makes addAll throw.
     */
    public void addAll(List<PointShoppingProductModel> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public PointShoppingProductModel getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount minus one.
        return mList.get(position);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class RecyclerViewPointShopProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_thumbnail_image_view)
        public ImageView productThumbnailImageView;
        @BindView(R.id.product_title_text_view)
        public TextView productTitleTextView;
        @BindView(R.id.product_sale_point_text_view)
        public TextView productSalePointTextView;

        public RecyclerViewPointShopProductViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
