/*
 * Shows certificate models in a RecyclerView, each as a row with a title and a body. The adapter
 * owns its backing list. setItem replaces the list, addAll appends to it, clear empties it and
 * removeItem drops one entry, and each of them then redraws every row through
 * notifyDataSetChanged. onCreateViewHolder inflates the row layout, and the holder binds its views
 * through ButterKnife. onBindViewHolder then fills those views from the model at that position. A
 * listener set beforehand receives taps and long presses together with the row's layout position.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.model.AssistantQualificationCertificateModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAssistantQualificationCertificateListAdapter extends RecyclerView.Adapter<RecyclerViewAssistantQualificationCertificateListAdapter.RecyclerViewExperienceListViewHolder> {
    private List<AssistantQualificationCertificateModel> mList;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called. Rows bound while it is null get no click
     * handlers, so set it before data arrives.
     */
    private RecyclerViewAssistantQualificationCertificateListAdapter.OnItemClickListener mOnItemClickListener;

    public RecyclerViewAssistantQualificationCertificateListAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerViewAssistantQualificationCertificateListAdapter.RecyclerViewExperienceListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_assistant_qualification_certificate_item, viewGroup, false);
        return new RecyclerViewExperienceListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewAssistantQualificationCertificateListAdapter.RecyclerViewExperienceListViewHolder holder, int position) {
        if (mList.size() > 0) {
            AssistantQualificationCertificateModel model = mList.get(position);

            holder.titleTextView.setText(model.getTitle());
            holder.bodyTextView.setText(model.getBody());

            if (mOnItemClickListener != null) {
                holder.itemViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not captured at bind time,
                        // so it follows the row if it has moved since.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                holder.itemViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The listener's result is passed back to Android; true marks the long
                        // press as consumed.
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

    public void setOnItemClickListener(RecyclerViewAssistantQualificationCertificateListAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public AssistantQualificationCertificateModel getItem(int position) {
        return mList.get(position);
    }

    public void setItem(List<AssistantQualificationCertificateModel> modelList) {
        mList.clear();
        // The caller's elements are copied into the internal list, so later changes to the
        // caller's list do not show until the next update call. A null list throws
        // NullPointerException.
        mList.addAll(modelList);
        notifyDataSetChanged();
    }

    public void addAll(List<AssistantQualificationCertificateModel> modelList) {
        mList.addAll(modelList);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // A position outside 0 to size minus 1 throws IndexOutOfBoundsException. Every row is then
        // redrawn rather than just the removed one.
        mList.remove(position);
        notifyDataSetChanged();
    }

    //--Interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Return true to consume the long press.
         */
        boolean onItemLongClick(View view, int position);
    }
    //--End Interface

    public static class RecyclerViewExperienceListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_view_container)
        protected ConstraintLayout itemViewContainer;
        @BindView(R.id.title_text_view)
        protected TextView titleTextView;
        @BindView(R.id.body_text_view)
        protected TextView bodyTextView;

        public RecyclerViewExperienceListViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class. The Unbinder it
            // returns is not kept, so the fields stay set for the holder's lifetime.
            ButterKnife.bind(this, itemView);
        }
    }
}
