/*
 * Shows a list of named rows, each with a radio button, and treats the list as a single choice.
 * Rows come in through add or addAll and are kept in an in-memory list of ItemModel. Tapping a
 * button calls checked, which makes that row the only checked one and redraws the whole list.
 * getCheckedItem reads the choice back. An optional listener hears every checked-state change of a
 * bound button, along with the holder's current layout position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewUpdateTrainingAdapter extends RecyclerView.Adapter<RecyclerViewUpdateTrainingAdapter.RecyclerViewUpdateTrainingViewHolder> {
    protected Context mContext;
    protected List<ItemModel> mList;
    protected RecyclerViewUpdateTrainingAdapter.OnCheckedItemListener mOnCheckedItemListener;

    public RecyclerViewUpdateTrainingAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewUpdateTrainingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_update_training_item, parent, false);
        RecyclerViewUpdateTrainingViewHolder viewHolder = new RecyclerViewUpdateTrainingViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewUpdateTrainingViewHolder holder, final int position) {
        if (mList.size() > 0) {
            ItemModel item = mList.get(position);

            holder.checkedRadioButton.setChecked(item.isChecked());
            holder.nameTextView.setText(item.getName());

            holder.checkedRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of using the captured position,
                    // so the right row is marked even after items have shifted.
                    checked(holder.getLayoutPosition());
                }
            });

            // Without a listener no change handler is installed, so only the click path updates
            // the model.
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


    public ItemModel getItem(int position) {
        return mList.get(position);
    }

    /**
     * Scans in list order and returns the first checked item. It returns null when nothing is
     * checked or the list is empty.
     */
    public ItemModel getCheckedItem() {
        for (ItemModel m : mList) {
            if (m.isChecked()) {
                return m;
            }
        }
        return null;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Each call redraws the whole list, so addAll is better for many rows because it redraws once.
     */
    public void add(String name, boolean checked) {
        mList.add(new ItemModel(name, checked));
        notifyDataSetChanged();
    }


    public void addAll(List<ItemModel> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears every flag, then sets the one at position. For example, with three rows and position
     * 1 only the second row stays checked. A position outside 0..size-1 throws
     * IndexOutOfBoundsException after the flags have already been cleared.
     */
    public void checked(int position) {
        for (ItemModel m :
                mList) {
            m.setChecked(false);
        }

        mList.get(position).setChecked(true);

        // A full refresh is needed because the previously checked row can be anywhere in the list
        // and must redraw as unchecked.
        notifyDataSetChanged();

    }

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
     * The fields are filled by ButterKnife.bind in the constructor, so they can be used as soon as
     * the holder exists.
     */
    public static class RecyclerViewUpdateTrainingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_text_view)
        public TextView nameTextView;

        @BindView(R.id.checked_radio_button)
        public RadioButton checkedRadioButton;

        public RecyclerViewUpdateTrainingViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * position is the holder's layout position at the moment the checked state changes.
     */
    public interface OnCheckedItemListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
    }

    public void setOnCheckedItemListener(OnCheckedItemListener listener) {
        mOnCheckedItemListener = listener;
    }
}
