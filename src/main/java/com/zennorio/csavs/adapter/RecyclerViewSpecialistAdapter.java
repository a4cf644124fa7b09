/*
 * Shows specialists in a RecyclerView, one row per SpecialistModel, with avatar, name, company,
 * region, publish date and view count. Rows are inflated from the layout id given to the
 * constructor, so one adapter class can serve different layouts as long as each contains every
 * bound id. clear and addAll edit the owned list and refresh every row, and getItem reads an entry
 * by position. An optional OnItemClickListener, which must be set before rows bind, receives
 * clicks and long clicks with the row's current position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.zennorio.csavs.model.SpecialistModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewSpecialistAdapter extends RecyclerView.Adapter<RecyclerViewSpecialistAdapter.RecycleViewSpecialistViewHolder> {

    protected Context mContext;
    /**
     * The layout resource inflated for every row. It must contain each id the holder binds.
     */
    protected int mResource;
    protected List<SpecialistModel> mList;
    /**
     * The icon font, applied to the view count icon view so that its glyph text renders as an
     * icon.
     */
    protected Typeface mTypeface;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewSpecialistAdapter(Context context, int resource) {
        mContext = context;
        mResource = resource;
        mList = new ArrayList<SpecialistModel>();
        // Loaded once per adapter rather than per row. Construction fails if the font asset is
        // missing.
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public RecycleViewSpecialistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses mResource. Passing false for attachToRoot lets
        // RecyclerView add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
        return new RecycleViewSpecialistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecycleViewSpecialistViewHolder holder, int position) {
        if (mList.size() > 0) {
            SpecialistModel specialistModel = mList.get(position);
            holder.nameTextView.setText(specialistModel.getRealname());
            holder.companyTextView.setText(specialistModel.getCompany());
            holder.regionTextView.setText(specialistModel.getRegion());
            // Formats as a four-digit year, two-digit month and two-digit day joined by hyphens,
            // whatever date order the device locale uses.
            holder.publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd", specialistModel.getPublicTime()));
            // The count becomes its decimal text, so a count of 42 shows as "42".
            holder.viewCountTextView.setText(String.valueOf(specialistModel.getViewCount()));
            // Only the icon view gets the icon font. The count text beside it keeps the layout's
            // typeface.
            holder.viewCountIconTextView.setTypeface(mTypeface);
            // Glide loads the image asynchronously. For a recycled ImageView it replaces any
            // request still pending on that view, so an earlier row's image does not land in this
            // row.
            Glide.with(mContext).load(specialistModel.getHeaderImageUrl()).into(holder.imageView);
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local hides the bind-time position parameter. Reading it at click
                        // time keeps the index right after items are inserted or removed.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemLongClick(holder.itemView, position);
                        // Returning false leaves the press unconsumed, so a normal click also
                        // reaches onItemClick when the finger lifts.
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


    public SpecialistModel getItem(int position) { //返回对应列表位置的数据项
        // Throws IndexOutOfBoundsException for any position outside 0 to size-1.
        return mList.get(position);
    }

    public void clear() { //清除列表数据
        mList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the loaded items: a second batch of 10 after 10 existing items occupies positions
     * 10 to 19. A null list throws NullPointerException.
     */
    public void addAll(List<SpecialistModel> specialistModelList) {
        mList.addAll(specialistModelList);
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

    public static class RecycleViewSpecialistViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_view_item_specialist_thumbnail_image_view)
        public ImageView imageView;
        @BindView(R.id.list_view_item_specialist_name_text_view)
        public TextView nameTextView;
        @BindView(R.id.list_view_item_specialist_company_text_view)
        public TextView companyTextView;
        @BindView(R.id.list_view_item_specialist_region_text_view)
        public TextView regionTextView;
        /**
         * Protected fields can still be reached by the binding class, which is in the same
         * package.
         */
        @BindView(R.id.list_view_item_specialist_public_time_text_view)
        protected TextView publicTimeTextView;
        @BindView(R.id.list_view_item_specialist_view_count_icon_text_view)
        protected TextView viewCountIconTextView;
        @BindView(R.id.list_view_item_specialist_view_count_text_view)
        protected TextView viewCountTextView;

        public RecycleViewSpecialistViewHolder(View itemView) {
            super(itemView);
            // Resolves all seven fields from itemView. This throws if the layout chosen by
            // mResource lacks any of the ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
