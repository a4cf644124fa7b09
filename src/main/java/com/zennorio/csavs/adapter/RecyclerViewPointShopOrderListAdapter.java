/*
 * Feeds a RecyclerView with point-shop order rows: it keeps its own list of order models, inflates
 * one row layout per holder, and fills each holder's views from the model at the bound position.
 * Callers replace the list with setItem, extend it with addItem or empty it with clear, and each
 * of these redraws every row. An optional listener set through setOnItemClickListener receives
 * taps and long presses on a row with that row's current position. Thumbnails are loaded by Glide
 * using the constructor's context.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.text.format.DateFormat;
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
import com.zennorio.csavs.model.PointShoppingOrderModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPointShopOrderListAdapter extends RecyclerView.Adapter<RecyclerViewPointShopOrderListAdapter.RecyclerViewPointShopOrderViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter: setItem and addItem copy the caller's elements into it rather than
     * keeping the caller's list, so later changes to that list only show after another call.
     */
    private List<PointShoppingOrderModel> mList;

    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewPointShopOrderListAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewPointShopOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the row gets the parent's layout params without
        // being added; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_point_shop_order_item, parent, false);
        return new RecyclerViewPointShopOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewPointShopOrderViewHolder holder, final int position) {
        // With an empty list getItemCount is zero and no bind is expected; the check keeps a stray
        // bind from reading an empty list.
        if (mList.size() > 0) {
            PointShoppingOrderModel entity = mList.get(position);
            holder.orderNoTextView.setText(entity.getOrderNo());
            holder.publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", entity.getPublicTime()));
            holder.goodsNameTextView.setText(entity.getGoodsName());
            // Consignee and phone number are joined by one space, and the four address parts below
            // likewise; a null part prints as the text null.
            holder.consigneeTextView.setText(String.format("%s %s", entity.getConsignee(), entity.getMobile()));
            holder.addressTextView.setText(String.format("%s %s %s %s", entity.getProvinceName(), entity.getCityName(), entity.getDistrictName(), entity.getDetailedAddress()));
            Glide.with(mContext).load(entity.getThumbnailUrl()).into(holder.thumbnailImageView);

            // Handlers are attached only if a listener is registered when the row is bound, so
            // taps reach it only for rows bound after setOnItemClickListener.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition is read at tap time instead of using the captured
                        // position, so the reported index follows the row after the list changes.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());

                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The listener's return value decides whether the long press counts as
                        // consumed.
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

    public void setItem(List<PointShoppingOrderModel> items) {
        mList.clear();
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(List<PointShoppingOrderModel> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public PointShoppingOrderModel getItem(int position) {
        return mList.get(position);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class RecyclerViewPointShopOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail_image_view)
        public ImageView thumbnailImageView;
        @BindView(R.id.order_no_text_view)
        public TextView orderNoTextView;
        @BindView(R.id.public_time_text_view)
        public TextView publicTimeTextView;
        @BindView(R.id.goods_name_text_view)
        public TextView goodsNameTextView;
        @BindView(R.id.consignee_text_view)
        public TextView consigneeTextView;
        @BindView(R.id.address_text_view)
        public TextView addressTextView;

        public RecyclerViewPointShopOrderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
