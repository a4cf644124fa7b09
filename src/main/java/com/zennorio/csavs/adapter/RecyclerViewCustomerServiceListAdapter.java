/*
 * Shows customer-service records in a RecyclerView, one row per record with title, body, answer
 * status name and a formatted public time. Callers fill the adapter's own list through setItem,
 * addAll, clear and removeItem, and each of these redraws every row through notifyDataSetChanged.
 * Rows are inflated from one layout and bound by position. Click and long-click on a row's
 * container go to the registered OnItemClickListener with the row's current layout position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.model.CustomerServiceModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class RecyclerViewCustomerServiceListAdapter extends RecyclerView.Adapter<RecyclerViewCustomerServiceListAdapter.RecyclerViewExperienceListViewHolder> {

    /**
     * The adapter owns this list: setItem and addAll copy elements from the caller's list, so
     * later changes to that list do not reach the adapter.
     */
    private List<CustomerServiceModel> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewCustomerServiceListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewExperienceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_customer_service_item, parent, false);
        return new RecyclerViewExperienceListViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewExperienceListViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so with an empty list this
        // method is not reached, and the check only guards that case.
        if (mList.size() > 0) {
            CustomerServiceModel experienceModel = mList.get(position);
            holder.titleTextView.setText(experienceModel.getTitle());
            holder.bodyTextView.setText(experienceModel.getBody());
            holder.answerStatusNameTextView.setText(experienceModel.getAnswerStatusName());
            // The pattern gives zero-padded 24-hour fields, so hour 9 and minute 5 show as 09:05
            // in the time part.
            holder.publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", experienceModel.getPublicTime()));
            // Handlers are attached only if a listener is registered when the row is bound, so a
            // listener set later reaches a row only after it is rebound. The handlers read the
            // field when clicked, so replacing one registered listener with another takes effect
            // at once.
            if (mOnItemClickListener != null) {
                holder.itemViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time and not captured at bind time, so
                        // after removeItem(0) the row that was at 1 reports 0.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                holder.itemViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public CustomerServiceModel getItem(int index) {
        return mList.get(index);
    }

    public void setItem(List<CustomerServiceModel> experienceModelList) {
        mList.clear();
        mList.addAll(experienceModelList);
        notifyDataSetChanged();
    }

    public void addAll(List<CustomerServiceModel> experienceModelList) {
        mList.addAll(experienceModelList);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes by index, not by object; an index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int index) {
        mList.remove(index);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);

        boolean onItemLongClick(View itemView, int pos);
    }

    public static class RecyclerViewExperienceListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_view_container)
        protected ConstraintLayout itemViewContainer;
        @BindView(R.id.title_text_view)
        protected TextView titleTextView;
        @BindView(R.id.body_text_view)
        protected TextView bodyTextView;
        @BindView(R.id.answer_status_name_text_view)
        protected TextView answerStatusNameTextView;
        @BindView(R.id.public_time_text_view)
        protected TextView publicTimeTextView;

        public RecyclerViewExperienceListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
