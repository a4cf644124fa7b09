/*
 * Shows search results in a RecyclerView, one row per SearchModel, with the type name, title and
 * body in three TextViews. The adapter owns its list: clear and addAll change it and refresh every
 * row, and getItem reads an entry back. An optional OnItemClickListener receives clicks and long
 * clicks with the row's current position. The listener is attached while rows bind, so it must be
 * set before the list is filled or refreshed for the rows to report clicks.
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
import com.zennorio.csavs.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewSearchListAdapter extends RecyclerView.Adapter<RecyclerViewSearchListAdapter.RecycleViewSearchListViewHolder> {
    protected Context mContext;
    protected List<SearchModel> mList;
    protected Typeface mTypeface;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewSearchListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<SearchModel>();
        // Loads the icon font from the app assets once per adapter, not once per row. If the asset
        // is missing, construction fails.
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public RecycleViewSearchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_search_item, parent, false);
        return new RecycleViewSearchListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecycleViewSearchListViewHolder holder, int position) {
        // With an empty list getItemCount is 0, so no bind is expected. This guard keeps mList.get
        // from running on an empty list.
        if (mList.size() > 0) {
            SearchModel searchModel = mList.get(position);
            holder.typeNameTextView.setText(searchModel.getTypeName());
            holder.titleTextView.setText(searchModel.getTitle());
            holder.bodyTextView.setText(searchModel.getBody());
            // Handlers are attached only if a listener is set when the row binds. A row bound
            // earlier gets none until it binds again.
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from getLayoutPosition when the click happens. This
                        // way the index follows later inserts and removals, rather than the
                        // position the row was bound at.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                        // Returning false leaves the long press unconsumed, so lifting the finger
                        // also delivers a normal click to onItemClick.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to size-1.
     */
    public SearchModel getItem(int position) { //返回对应列表位置的数据项
        return mList.get(position);
    }

    public void clear() { //清除列表数据
        mList.clear();
        // The full refresh rebinds every visible row, which also reattaches the click handlers.
        this.notifyDataSetChanged();
    }

    /**
     * Appends after the existing items, so call clear first to replace the results. A null list
     * throws NullPointerException before anything changes.
     */
    public void addAll(List<SearchModel> searchModelList) {
        mList.addAll(searchModelList);
        this.notifyDataSetChanged();
    }

    //监听接口用于获取监听事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    //设置单击监听器方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class RecycleViewSearchListViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.type_name_text_view)
        public TextView typeNameTextView;
        @BindView(R.id.title_text_view)
        public TextView titleTextView;
        @BindView(R.id.body_text_view)
        public TextView bodyTextView;


        public RecycleViewSearchListViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from itemView through the matching binding class.
            // This fails if the row layout lacks any of the three ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
