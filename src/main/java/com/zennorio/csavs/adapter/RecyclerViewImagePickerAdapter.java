/*
 * Shows picked images as a RecyclerView grid: setImages copies a list in and redraws, binding
 * loads each image's path with Glide, and positions past the images show a built-in add icon. Item
 * count and click positions both come from the image list and maxImgCount, so tiles and reported
 * indices stay in step.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.zennorio.csavs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the chosen images followed by an "add" tile while fewer than maxImgCount are chosen.
 * Clicks report the image's index, or -1 for the add tile.
 */
public class RecyclerViewImagePickerAdapter extends RecyclerView.Adapter<RecyclerViewImagePickerAdapter.RecyclerViewImagePickerViewHolder> {

    private Context mContext;
    /**
     * Upper limit on images; once reached, the add tile is dropped.
     */
    private int maxImgCount;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<ImageItem> mImages;

    public RecyclerViewImagePickerAdapter(Context context, int maxImgCount) {

        this.mContext = context;
        this.maxImgCount = maxImgCount;
        this.mImages = new ArrayList<>();
    }

    @Override
    public RecyclerViewImagePickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View v = layoutInflater.inflate(R.layout.recycler_view_image_picker_item, viewGroup, false);

        return new RecyclerViewImagePickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewImagePickerViewHolder holder, int i) {

        if (i < this.mImages.size()) {
            // Positions below the image count are image tiles; e.g. with 3 images, positions 0 to
            // 2.
            Glide.with(this.mContext).load(this.mImages.get(i).path).into(holder.imageView);
        } else {
            // Clears any Glide load still pending on this recycled view so it cannot overwrite the
            // add icon set next.
            Glide.with(this.mContext).clear(holder.imageView);
            holder.imageView.setImageResource(android.R.drawable.ic_input_add);
        }

        if (this.mOnItemClickListener != null) {

            // 點擊監聽器
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    mOnItemClickListener.onItemClick(holder.itemView, clickPosition(holder.getLayoutPosition()));
                }
            });

            // 長按監聽器
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {

                    return mOnItemClickListener.onItemLongClick(holder.itemView, clickPosition(holder.getLayoutPosition()));
                }
            });
        }
    }

    /**
     * Maps a layout position to the index reported to the listener: with 3 images, position 2
     * gives 2 and position 3, the add tile, gives -1.
     */
    private int clickPosition(int layoutPosition) {
        return layoutPosition < this.mImages.size() ? layoutPosition : -1;
    }

    @Override
    public int getItemCount() {
        // Example with maxImgCount 9: 3 images give 4 tiles (one add tile), 9 images give 9 tiles
        // and no add tile.
        return this.mImages.size() < this.maxImgCount ? this.mImages.size() + 1 : this.mImages.size();
    }

    public void setImages(List<ImageItem> images) {

        // Copied, so later changes to the caller's list do not alter the grid until setImages is
        // called again.
        this.mImages = new ArrayList<>(images);

        notifyDataSetChanged();
    }

    /**
     * The adapter's own list of the chosen images, without the add tile.
     */
    public List<ImageItem> getImages() {

        // Edits made through this list are not shown until notifyDataSetChanged runs.
        return this.mImages;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public static class RecyclerViewImagePickerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.picker_image_view)
        public ImageView imageView;

        public RecyclerViewImagePickerViewHolder(View v) {

            super(v);

            ButterKnife.bind(this, v);
        }
    }
}
