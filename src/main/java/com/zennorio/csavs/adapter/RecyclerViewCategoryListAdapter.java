/*
 * Shows category models as rows with a name and an icon that Glide loads from the model's URL. The
 * list only grows through addAll and shrinks through clear, and both redraw every row. The
 * listener is typed as RecyclerViewActivityListAdapter's OnItemClickListener, not the interface
 * nested here. Bound rows forward taps and long presses to it with their current layout position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewCategoryListAdapter extends RecyclerView.Adapter<RecyclerViewCategoryListAdapter.RecyclerViewCategoryListViewHolder> {
    protected List<CategoryModel> mList;
    protected Context mContext;
    protected Typeface mTypeface;
    private RecyclerViewActivityListAdapter.OnItemClickListener mOnItemClickListener;

    public RecyclerViewCategoryListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        // The font asset is read once, when the adapter is built, and kept in mTypeface. If the
        // asset file is absent, construction fails.
        mTypeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @NonNull
    @Override
    public RecyclerViewCategoryListAdapter.RecyclerViewCategoryListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_category_item, viewGroup, false);
        return new RecyclerViewCategoryListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewCategoryListAdapter.RecyclerViewCategoryListViewHolder holder, int position) {
        if (mList.size() > 0) {
            CategoryModel model = mList.get(position);
            holder.titleTextView.setText(model.getName());

           // Glide ties the load to mContext's lifecycle. Loading into a recycled image view
           // replaces any request still pending for that view, so an old icon does not land on a
           // new row.
           Glide.with(mContext)
                    .load(model.getIconUrl())
                    .into(holder.thumbnailImageView);


            // Handlers are only attached while a listener is set. A row bound before
            // setOnItemClickListener keeps no handler until it is bound again.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                        // The handler always returns false, so the long press is never marked
                        // consumed.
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


    public CategoryModel getItem(int position) {
        return mList.get(position);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<CategoryModel> modelList) {
        // The new models are appended after the existing ones, not put in place of them.
        mList.addAll(modelList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerViewActivityListAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    //--Static class
    public static class RecyclerViewCategoryListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail_image_view)
        public ImageView thumbnailImageView;

        @BindView(R.id.title_text_view)
        public TextView titleTextView;

        public RecyclerViewCategoryListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    //--End Static class

    //--Interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Returns nothing, unlike the long-click callbacks of the other adapters.
         */
        void onItemLongClick(View view, int position);
    }
}
