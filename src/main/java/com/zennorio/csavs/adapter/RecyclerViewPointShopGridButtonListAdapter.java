/*
 * Shows a grid of point shop buttons built from the nested ItemModel, each with an optional icon
 * glyph and up to two labels. Items arrive through addItem or are swapped one at a time through
 * replaceItem, and each change redraws every button. onBindViewHolder fills the views from the
 * item and, when a listener is registered, attaches tap and long-press handlers that report the
 * button's position. getItem maps that position back to its ItemModel.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPointShopGridButtonListAdapter extends RecyclerView.Adapter<RecyclerViewPointShopGridButtonListAdapter.RecyclerViewGridButtonListViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<ItemModel> mList;

    protected Typeface mTypeface;

    public RecyclerViewPointShopGridButtonListAdapter(Context context) {

        this.mContext = context;
        this.mList = new ArrayList<>();
        // The icon font is loaded once per adapter and shared by every button that has an icon.
        this.mTypeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public RecyclerViewGridButtonListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View v = layoutInflater.inflate(R.layout.recycler_view_point_shop_grid_button, viewGroup, false);

        return new RecyclerViewGridButtonListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewGridButtonListViewHolder recyclerViewGridButtonListViewHolder, int i) {

        if (this.mList.size() > 0) {

            final ItemModel mItemModel = this.mList.get(i);

            // A row with no icon has its icon text cleared, so a recycled view shows no glyph of
            // an earlier item.
            if (mItemModel.getIcon() != null) {

                // The typeface is set only for items that have an icon. A recycled view that
                // earlier showed an icon keeps that typeface, which has no effect once its text is
                // cleared.
                recyclerViewGridButtonListViewHolder.iconTextView.setTypeface(this.mTypeface);
                recyclerViewGridButtonListViewHolder.iconTextView.setText(mItemModel.getIcon());
            } else {

                recyclerViewGridButtonListViewHolder.iconTextView.setText(null);
            }

            // Labels are written even when null, as with the one-argument constructor, so any text
            // a recycled view held is cleared.
            recyclerViewGridButtonListViewHolder.label1TextView.setText(mItemModel.getLabel1());
            recyclerViewGridButtonListViewHolder.label2TextView.setText(mItemModel.getLabel2());

            // Handlers are attached only if a listener is set at bind time, so the listener should
            // be registered before items are added.
            if (this.mOnItemClickListener != null) {

                // 點擊監聽器
                recyclerViewGridButtonListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // getLayoutPosition is read at tap time, so the position reflects where
                        // the button currently sits.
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

                        return mOnItemClickListener.onItemLongClick(
                            recyclerViewGridButtonListViewHolder.itemView,
                            recyclerViewGridButtonListViewHolder.getLayoutPosition()
                        );
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    public void addItem(List<ItemModel> itemModelList) {

        this.mList.addAll(itemModelList);

        notifyDataSetChanged();
    }

    /**
     * Removing and then inserting at the same index keeps the list size and the order of the other
     * items; an index outside the list throws from remove before anything changes. For example,
     * with items A, B, C, replaceItem(1, D) gives A, D, C.
     */
    public void replaceItem(int position, ItemModel mItemModel) {

        this.mList.remove(position);
        this.mList.add(position, mItemModel);

        notifyDataSetChanged();
    }

    public ItemModel getItem(int position) {

        return this.mList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Plain data for one button; icon may be null, and the icon view is then left empty. The
     * shorter constructors fill the missing label2 and icon with null, so new ItemModel("x") has
     * only label1.
     */
    public static class ItemModel {

        private String icon;

        private String label1;

        private String label2;

        public ItemModel(String label1) {

            this(label1, null, null);
        }

        public ItemModel(String label1, String label2) {

            this(label1, label2, null);
        }

        /**
         * The argument order puts icon last, after both labels.
         */
        public ItemModel(String label1, String label2, String icon) {

            this.icon = icon;

            this.label1 = label1;

            this.label2 = label2;
        }

        /**
         *
         * @return String icon
         */
        public String getIcon() {
            return icon;
        }

        /**
         *
         * @param icon String
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         *
         * @return String label1
         */
        public String getLabel1() {
            return label1;
        }

        /**
         *
         * @param label1 String
         */
        public void setLabel1(String label1) {
            this.label1 = label1;
        }

        /**
         *
         * @return String label2
         */
        public String getLabel2() {
            return label2;
        }

        /**
         *
         * @param label2 String
         */
        public void setLabel2(String label2) {
            this.label2 = label2;
        }
    }

    /**
     * The boolean from onItemLongClick is passed back to the long-press handler and decides
     * whether the press is consumed.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * Its view fields are public, so code outside the adapter package can reach them too.
     */
    public static class RecyclerViewGridButtonListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_text_view)
        public TextView iconTextView;

        @BindView(R.id.label1_text_view)
        public TextView label1TextView;

        @BindView(R.id.label2_text_view)
        public TextView label2TextView;

        public RecyclerViewGridButtonListViewHolder(View v) {

            super(v);

            ButterKnife.bind(this, v);
        }
    }
}
