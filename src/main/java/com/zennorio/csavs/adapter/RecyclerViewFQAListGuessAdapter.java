/*
 * Lists FQA entries as simple rows, each showing the entry title and an icon text drawn in a font
 * loaded from the app assets. Callers fill the list through setItem or addItem, and both redraw
 * every row. A row click or long-click goes to the optional OnItemClickListener with the row's
 * layout position. getItem and getCount expose the list to callers.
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

public class RecyclerViewFQAListGuessAdapter extends RecyclerView.Adapter<RecyclerViewFQAListGuessAdapter.RecyclerViewFQAGuessItemViewHolder> {

    private List<FQAModel> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Icon font shared by every row, loaded once per adapter instance.
     */
    protected Typeface typeface;

    public RecyclerViewFQAListGuessAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        // Loading the font once here keeps asset reads out of onBindViewHolder, which runs for
        // every row scrolled into view.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public RecyclerViewFQAGuessItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false);
        RecyclerViewFQAGuessItemViewHolder holder = new RecyclerViewFQAGuessItemViewHolder(convertView);
        // Handlers are attached once per created holder and look up the listener at click time, so
        // the listener can be set or changed at any point.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemClickListener != null) {
                return onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
            }
            // Returning false leaves the long press unconsumed when no listener is registered.
            return false;
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewFQAGuessItemViewHolder holder, int position) {
        if (list.size() > 0) {
            FQAModel item = list.get(position);
            holder.nameTextView.setText(item.getTitle());
            // Only the font is applied here; this adapter never sets the icon's text, so the text
            // shown comes from the inflated layout.
            holder.iconTextView.setTypeface(typeface);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FQAModel getItem(int index) {
        return list.get(index);
    }

    /**
     * Copies the given list into the adapter's own list, so the caller's list can change later
     * without affecting the rows.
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
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);

        boolean onItemLongClick(View itemView, int pos);
    }

    public static class RecyclerViewFQAGuessItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_view_name_text_view)
        protected TextView nameTextView;
        @BindView(R.id.item_view_right_icon_text_view)
        protected TextView iconTextView;


        public RecyclerViewFQAGuessItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
