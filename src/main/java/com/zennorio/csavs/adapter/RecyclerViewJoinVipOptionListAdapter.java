/*
 * Shows VIP options as single-choice rows, each a title and a radio button, and keeps track of
 * which one is chosen. Taps on a row or on its radio button go through onSelect, which notifies
 * the listener, records the chosen option's id in selectId and redraws every row. onBindViewHolder
 * then checks only the row whose id matches. Because the choice is kept as an id rather than a
 * position, it follows that option across setItem or addItem as long as an option with that id is
 * present.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.model.VipOptionModel;
import com.zennorio.csavs.utils.IntegerUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewJoinVipOptionListAdapter extends RecyclerView.Adapter<RecyclerViewJoinVipOptionListAdapter.RecyclerViewVipOptionListViewHolder> {

    private Context context;
    private List<VipOptionModel> list;

    private OnItemClickListener onItemClickListener;

    /**
     * Id of the chosen option; null until the first selection.
     */
    private Integer selectId;

    public RecyclerViewJoinVipOptionListAdapter(Context context) {

        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public RecyclerViewVipOptionListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View v = layoutInflater.inflate(R.layout.recycler_view_join_vip_option_item, viewGroup, false);

        final RecyclerViewVipOptionListViewHolder recyclerViewMissionListViewHolder = new RecyclerViewVipOptionListViewHolder(v);

        recyclerViewMissionListViewHolder.itemView.setOnClickListener(view -> onSelect(recyclerViewMissionListViewHolder));

        // The clickable radio button would take the tap itself instead of passing it to the row,
        // so it gets its own handler; both paths end in onSelect.
        recyclerViewMissionListViewHolder.joinVipOptionItemTitleRadioButton.setOnClickListener(view -> onSelect(recyclerViewMissionListViewHolder));

        recyclerViewMissionListViewHolder.itemView.setOnLongClickListener(view -> onItemClickListener != null && onItemClickListener.onItemLongClick(recyclerViewMissionListViewHolder.itemView, recyclerViewMissionListViewHolder.getLayoutPosition()));

        return recyclerViewMissionListViewHolder;
    }

    /**
     * The listener is told of the tap even when the position is unusable and the selection is not
     * stored.
     */
    private void onSelect(RecyclerViewVipOptionListViewHolder vh) {
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(vh.itemView, vh.getLayoutPosition());
        }
        // getAdapterPosition can be NO_POSITION while the list is changing, so the choice is not
        // stored then.
        int position = vh.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        selectId = getItem(position).getId();
        // Redrawing all rows clears the check on the previous choice. With options of ids 5 and 7,
        // choosing the second sets selectId to 7, and rebinding checks the id-7 row and unchecks
        // the id-5 row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewVipOptionListViewHolder recyclerViewMissionListViewHolder, int i) {

        if (this.list.size() > 0) {

            VipOptionModel vipOptionModel = this.list.get(i);

            recyclerViewMissionListViewHolder.joinVipOptionItemTitleTextView.setText(vipOptionModel.getTitle());
            // The checked state is set on every bind, so a recycled holder never keeps the check
            // of an option it showed earlier.
            recyclerViewMissionListViewHolder.joinVipOptionItemTitleRadioButton.setChecked(IntegerUtils.isEqualToNumber(selectId, vipOptionModel.getId()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public VipOptionModel getItem(int index) {

        return this.list.get(index);
    }

    public void setItem(List<VipOptionModel> list) {

        this.list.clear();
        this.list.addAll(list);

        notifyDataSetChanged();
    }

    public void addItem(List<VipOptionModel> list) {

        this.list.addAll(list);

        notifyDataSetChanged();
    }

    public int getCount() {

        return this.list.size();
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int index);

        boolean onItemLongClick(View view, int index);
    }

    public static class RecyclerViewVipOptionListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.joinVipOptionItemTitleTextView)
        protected TextView joinVipOptionItemTitleTextView;

        @BindView(R.id.joinVipOptionItemTitleRadioButton)
        protected RadioButton joinVipOptionItemTitleRadioButton;

        public RecyclerViewVipOptionListViewHolder(View v) {

            super(v);

            ButterKnife.bind(this, v);
        }
    }
}
