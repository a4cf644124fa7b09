/*
 * Shows a list of FQA entries as rows of a title plus an icon in a RecyclerView and forwards row
 * taps to a listener. Callers fill the list with setItem or addItem, which copy elements into the
 * adapter's own list and redraw all rows. onCreateViewHolder inflates a row and wires its click
 * handlers once, and onBindViewHolder writes the entry's title. getItem lets the listener map a
 * reported position back to its entry.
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
import com.zennorio.csavs.model.FQAModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFQASearchListAdapter extends RecyclerView.Adapter<RecyclerViewFQASearchListAdapter.RecyclerViewFQASearchItemViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<FQAModel> list;

    protected Typeface typeface;

    public RecyclerViewFQASearchListAdapter(Context context) {

        this.context = context;
        this.list = new ArrayList<>();
        // The icon font is loaded once per adapter from assets and reused for every row, rather
        // than on each bind.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public RecyclerViewFQASearchItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View v = layoutInflater.inflate(R.layout.item_view, viewGroup, false);

        final RecyclerViewFQASearchItemViewHolder recyclerViewItemViewHolder = new RecyclerViewFQASearchItemViewHolder(v);

        // The handler reads onItemClickListener when tapped, not when it is created, so a listener
        // set after rows exist still receives taps. getLayoutPosition gives the row's position as
        // currently laid out.
        recyclerViewItemViewHolder.itemView.setOnClickListener(view -> {

            if (onItemClickListener != null) {

                onItemClickListener.onItemClick(
                    recyclerViewItemViewHolder.itemView,
                    recyclerViewItemViewHolder.getLayoutPosition()
                );
            }
        });

        // With no listener the long press returns false, so it is left unconsumed.
        recyclerViewItemViewHolder.itemView.setOnLongClickListener(view -> onItemClickListener != null && onItemClickListener.onItemLongClick(recyclerViewItemViewHolder.itemView, recyclerViewItemViewHolder.getLayoutPosition()));

        return recyclerViewItemViewHolder;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewFQASearchItemViewHolder recyclerViewItemViewHolder, int i) {

        if (this.list.size() > 0) {

            FQAModel fqaModel = this.list.get(i);

            recyclerViewItemViewHolder.nameTextView.setText(fqaModel.getTitle());
            // Only the typeface is set on the icon view; this adapter never changes its text.
            recyclerViewItemViewHolder.iconTextView.setTypeface(this.typeface);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public FQAModel getItem(int index) {

        return this.list.get(index);
    }

    /**
     * Clears and refills the adapter's own list rather than keeping the caller's, so later changes
     * to the argument list do not reach the rows.
     */
    public void setItem(List<FQAModel> list) {

        this.list.clear();
        this.list.addAll(list);

        notifyDataSetChanged();
    }

    public void addItem(List<FQAModel> list) {

        this.list.addAll(list);

        notifyDataSetChanged();
    }

    public int getCount() {

        return this.list.size();
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public static class RecyclerViewFQASearchItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_view_name_text_view)
        protected TextView nameTextView;

        @BindView(R.id.item_view_right_icon_text_view)
        protected TextView iconTextView;

        public RecyclerViewFQASearchItemViewHolder(View v) {

            super(v);

            ButterKnife.bind(this, v);
        }
    }
}
