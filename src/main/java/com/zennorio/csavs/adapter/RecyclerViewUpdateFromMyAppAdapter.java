/*
 * Shows a list of named options, each with a radio button, backed by ItemModel entries whose
 * checked flags drive the buttons. Tapping a button calls checked, which clears every flag, sets
 * the tapped one and redraws, so after a tap exactly one item is checked. Items are added one at a
 * time with add or in bulk with addAll, and clear removes them all. getCheckedItem returns the
 * first checked item. An optional OnCheckedItemListener receives each button state change along
 * with the row position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewUpdateFromMyAppAdapter extends RecyclerView.Adapter<RecyclerViewUpdateFromMyAppAdapter.RecyclerViewUpdateTrainingViewHolder> {
    protected Context mContext;
    /**
     * These flags decide each button's state. Each bind copies the flag into the button rather
     * than letting the button keep its own state across recycling.
     */
    protected List<ItemModel> mList;
    protected OnCheckedItemListener mOnCheckedItemListener;

    public RecyclerViewUpdateFromMyAppAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerViewUpdateTrainingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_update_from_my_app_item, parent, false);
        RecyclerViewUpdateTrainingViewHolder recyclerViewUpdateTrainingViewHolder = new RecyclerViewUpdateTrainingViewHolder(itemView);

        return recyclerViewUpdateTrainingViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewUpdateTrainingViewHolder holder, int position) {
        if (mList.size() > 0) {
            ItemModel itemModel = mList.get(position);
            holder.checkedRadioButton.setChecked(itemModel.checked);
            holder.nameTextView.setText(itemModel.name);
            // The click handler reads the holder's position at click time and delegates to
            // checked, which rebinds every row from the updated flags.
            holder.checkedRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checked(holder.getLayoutPosition());
                }
            });
            // The change listener is attached only when one has been registered through
            // setOnCheckedItemListener.
            if (mOnCheckedItemListener != null) {
                holder.checkedRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mOnCheckedItemListener.onCheckedChanged(buttonView, isChecked, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ItemModel getItem(int index) {
        return mList.get(index);
    }

    /**
     * A linear scan returns the first checked item. It returns null when the list is empty or no
     * flag is set.
     */
    public ItemModel getCheckedItem() {
        for (ItemModel itemModel : mList) {
            if (itemModel.checked) {
                return itemModel;
            }
        }

        return null;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void add(String name, boolean checked) {
        ItemModel itemModel = new ItemModel(name, checked);
        mList.add(itemModel);
        notifyDataSetChanged();
    }

    public void addAll(List<ItemModel> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * For example, with three items and an index of 1, the flags end as false, true, false. An
     * index outside 0 to size minus 1 makes get throw IndexOutOfBoundsException, and by then every
     * flag has already been cleared.
     */
    public void checked(int index) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).checked = false;
        }

        mList.get(index).checked = true;
        notifyDataSetChanged();
    }

    public void setOnCheckedItemListener(OnCheckedItemListener onCheckedItemListener) {
        mOnCheckedItemListener = onCheckedItemListener;
    }

    public static class RecyclerViewUpdateTrainingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checked_radio_button)
        public RadioButton checkedRadioButton;
        @BindView(R.id.name_text_view)
        public TextView nameTextView;

        public RecyclerViewUpdateTrainingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The adapter reads and writes name and checked directly. Java allows this because ItemModel
     * is nested in the adapter.
     */
    public static class ItemModel {
        private String name;
        private boolean checked;

        public ItemModel(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * The listener receives the button, its new state and the holder's layout position at the time
     * of the change.
     */
    public interface OnCheckedItemListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int index);
    }
}
