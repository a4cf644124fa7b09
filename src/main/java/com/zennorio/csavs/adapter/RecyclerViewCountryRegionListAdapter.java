/*
 * Lists country or region models, with each row showing a name and a code. setItem replaces the
 * list and addItem appends to it, and both redraw every row. getCount returns the same size as
 * getItemCount. The listener field and setter use RecyclerViewUserVideoViewProgressListAdapter's
 * OnItemClickListener, and its long-click result is passed back to Android as the consumed flag.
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
import com.zennorio.csavs.model.CountryRegionModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewCountryRegionListAdapter extends RecyclerView.Adapter<RecyclerViewCountryRegionListAdapter.RecyclerViewCountryRegionListViewHolder> {
    private List<CountryRegionModel> mList;
    private Context mContext;
    /**
     * Null until set. Only rows bound after it is set get click handlers.
     */
    private RecyclerViewUserVideoViewProgressListAdapter.OnItemClickListener mOnItemClickListener;

    public RecyclerViewCountryRegionListAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerViewCountryRegionListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_country_region_item, viewGroup, false);
        return new RecyclerViewCountryRegionListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewCountryRegionListAdapter.RecyclerViewCountryRegionListViewHolder holder, int position) {
        if (mList.size() > 0) {
            CountryRegionModel model = mList.get(position);

            // Code and name are written on every bind, so a recycled row never keeps the previous
            // model's texts.
            holder.countryRegionCodeTextView.setText(model.getCountryRegionCode());
            holder.countryRegionNameTextView.setText(model.getCountryRegionName());

            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at click time, so the index matches the row's
                        // place when it is tapped.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // True marks the long press as consumed.
                        return mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(RecyclerViewUserVideoViewProgressListAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CountryRegionModel getItem(int position) {
        return mList.get(position);
    }

    public void setItem(List<CountryRegionModel> modelList) {
        // Clearing before adding makes this a replace; a null list throws NullPointerException
        // after the list has already been emptied.
        mList.clear();
        mList.addAll(modelList);
        notifyDataSetChanged();
    }


    public void addItem(List<CountryRegionModel> modelList) {
        // Appends to the existing items. Every row is redrawn, not just the new ones.
        mList.addAll(modelList);
        notifyDataSetChanged();
    }


    public int getCount() {
        return mList.size();
    }

    //--ViewHolder
    public static class RecyclerViewCountryRegionListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.country_region_name_text_view)
        protected TextView countryRegionNameTextView;
        @BindView(R.id.country_region_code_text_view)
        protected TextView countryRegionCodeTextView;

        public RecyclerViewCountryRegionListViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills the two @BindView fields from the inflated row through the
            // generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    //--Interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }
}
