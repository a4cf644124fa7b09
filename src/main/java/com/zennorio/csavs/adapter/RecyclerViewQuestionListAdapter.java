/*
 * Presents questions in a RecyclerView, filling each row's title, body, answer status and posting
 * time from the QuestionModel at its position in an adapter-owned list. setItem replaces the
 * contents, addAll appends, removeItem drops one index and clear empties the list, and every one
 * of them redraws all rows. An optional listener registered with setOnItemClickListener hears taps
 * and long presses on a row's container with that row's current position.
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
import com.zennorio.csavs.model.QuestionModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewQuestionListAdapter extends RecyclerView.Adapter<RecyclerViewQuestionListAdapter.RecyclerViewQuestionListViewHolder> {
    private Context mContext;
    private List<QuestionModel> mList;

    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewQuestionListAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    @Override
    public RecyclerViewQuestionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_question_item, parent, false);
        return new RecyclerViewQuestionListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewQuestionListViewHolder holder, final int position) {
        // No binding happens while the list is empty, since there is no entry to read.
        if (mList.size() > 0) {
            QuestionModel entity = mList.get(position);
            // The time is formatted with the pattern yyyy-MM-dd HH:mm:ss, a 24-hour clock with
            // seconds, and placed right after the fixed label 提问时间：, so the row reads as that
            // label directly followed by the date and time.
            holder.publicTimeTextView.setText(String.format("提问时间：%s", DateFormat.format("yyyy-MM-dd HH:mm:ss", entity.getPublicTime())));
            // The status text is shown as the model supplies it, with no mapping here.
            holder.answerStatusNameTextView.setText(entity.getAnswerStatusName());
            holder.titleTextView.setText(entity.getTitle());
            holder.bodyTextView.setText(entity.getBody());

            // Handlers are only set when a listener exists at bind time; they sit on the container
            // while passing itemView to the callback.
            if (mOnItemClickListener != null) {
                holder.itemViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reading getLayoutPosition on tap keeps the index correct after
                        // removeItem or addAll has changed the rows.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());

                    }
                });
                holder.itemViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The callback's boolean is returned as is, deciding whether Android
                        // treats the long press as consumed.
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

    public QuestionModel getItem(int position) {
        return mList.get(position);
    }

    public void setItem(List<QuestionModel> items) {
        mList.clear();
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(List<QuestionModel> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Index-based removal: with items A, B, C, removeItem(1) leaves A, C, and C now answers at
     * position 1; an index outside the list throws.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public static class RecyclerViewQuestionListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_view_container)
        protected ConstraintLayout itemViewContainer;

        @BindView(R.id.title_text_view)
        protected TextView titleTextView;

        @BindView(R.id.body_text_view)
        protected TextView bodyTextView;

        @BindView(R.id.public_time_text_view)
        protected TextView publicTimeTextView;

        @BindView(R.id.answer_status_name_text_view)
        protected TextView answerStatusNameTextView;

        public RecyclerViewQuestionListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
