/*
 * Displays shipping addresses in a RecyclerView, one row per ShippingAddressModel, showing the
 * consignee, the mobile number and a single combined address line, with edit and remove buttons.
 * setItem replaces the list, addItem appends to it and removeItem drops one entry, and each then
 * refreshes every row. One optional OnItemClickListener receives row clicks, long clicks and both
 * button clicks, each with the row's position at the moment of the click. It is wired up during
 * binding, so it must be set before rows bind to take effect.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.model.ShippingAddressModel;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewShippingAddressListAdapter extends RecyclerView.Adapter<RecyclerViewShippingAddressListAdapter.RecyclerViewShippingAddressViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<ShippingAddressModel> mList;

    /**
     * Unlike the other callbacks, onItemLongClick returns a value that goes straight back to
     * Android. True consumes the long press, while false lets a normal click follow when the
     * finger lifts.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);

        void onEditButtonClick(View view, int position);

        void onRemoveButtonClick(View view, int position);
    }

    public RecyclerViewShippingAddressListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewShippingAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_shipping_address_item, parent, false);
        return new RecyclerViewShippingAddressViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewShippingAddressViewHolder holder, int position) {
        // An empty list gives getItemCount 0, and this check keeps get(position) from running on
        // it.
        if (this.mList.size() > 0) {
            ShippingAddressModel shippingAddressModel = this.mList.get(position);

            holder.consigneeTextView.setText(shippingAddressModel.getConsignee());
            holder.mobileTextView.setText(shippingAddressModel.getMobile());
            // The four parts are joined with no separator, so parts "a", "b", "c" and "d" show as
            // "abcd". A null part is printed as the text "null".
            holder.addressTextView.setText(String.format("%s%s%s%s",
                    shippingAddressModel.getProvinceName(),
                    shippingAddressModel.getCityName(),
                    shippingAddressModel.getDistrictName(),
                    shippingAddressModel.getDetailedAddress()));

            // With no listener set, nothing is attached here, so a recycled holder keeps whatever
            // handlers an earlier bind gave it, or none.
            if (this.mOnItemClickListener != null) {
                //为ItemView设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The listener's result decides whether the press is consumed.
                        return mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                holder.editRoundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the button itself rather than the row view. The position is read
                        // at click time, so it reflects inserts and removals made since this row
                        // was bound.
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

    //设置单击监听器方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public static class RecyclerViewShippingAddressViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are protected rather than private so the binding class in the same package
         * can assign and clear them.
         */
        @BindView(R.id.consignee_text_view)
        protected TextView consigneeTextView;
        @BindView(R.id.mobile_text_view)
        protected TextView mobileTextView;
        @BindView(R.id.address_text_view)
        protected TextView addressTextView;
        @BindView(R.id.edit_round_button)
        protected QMUIRoundButton editRoundButton;
        @BindView(R.id.remove_round_button)
        protected QMUIRoundButton removeRoundButton;

        public RecyclerViewShippingAddressViewHolder(View itemView) {
            super(itemView);
            // Resolves all five fields from itemView. This throws if the row layout lacks any of
            // the ids or a button id points to a view of another type.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size-1. Use it with the position handed to a
     * listener callback.
     */
    public ShippingAddressModel getItem(int position) { //返回对应列表位置的数据项
        return mList.get(position);
    }


    /**
     * Replaces the contents in place, keeping the same list object. A null argument throws only
     * after the old items are already cleared.
     */
    public void setItem(List<ShippingAddressModel> shippingAddressModelList) {
        this.mList.clear();
        this.mList.addAll(shippingAddressModelList);
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the current items. For example, 3 existing items plus 2 new ones give 5 rows,
     * with the new ones at positions 3 and 4.
     */
    public void addItem(List<ShippingAddressModel> shippingAddressModelList) {
        this.mList.addAll(shippingAddressModelList);
        this.notifyDataSetChanged();
    }

    /**
     * Shifts later items down by one: removing position 1 of 4 moves items 2 and 3 to positions 1
     * and 2. The full refresh then rebinds all rows so their positions match the list again. An
     * index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        this.mList.remove(position);
        this.notifyDataSetChanged();
    }
}
