/*
 * Binds option rows and keeps the multi-selection as a set of option ids. Tapping the radio button
 * and clicking the row both toggle the node's id in that set, then redraw the whole list so each
 * radio button is checked again from the set. The set lives as long as this provider and is read
 * by the adapter's getSelectOptionSet.
 */
package com.zennorio.csavs.adapter.subject.provider;

import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.subject.node.SubjectJoinVipContentNode;

import java.util.LinkedHashSet;

public class SubjectJoinVipContentProvider extends BaseNodeProvider {

    /**
     * Keeps ids unique and in the order they were first added. Choosing 3 then 1 gives [3, 1];
     * unchoosing 3 and choosing it again gives [1, 3].
     */
    private LinkedHashSet<Integer> selectOptionSet = new LinkedHashSet<>();

    public SubjectJoinVipContentProvider() {
        super();
    }

    public LinkedHashSet<Integer> getSelectOptionSet() {
        return this.selectOptionSet;
    }

    /**
     * Must equal the value getItemType returns for content nodes.
     */
    public int getItemViewType() {
        return 1;
    }

    public int getLayoutId() {
        return R.layout.recycler_view_subject_join_vip_content_view;
    }

    public void convert(BaseViewHolder helper, BaseNode data) {
        SubjectJoinVipContentNode subjectJoinVipContentNode = (SubjectJoinVipContentNode) data;
        if (subjectJoinVipContentNode != null) {
            helper.setText(R.id.priceNameTextView, subjectJoinVipContentNode.getTitle());
            RadioButton radioButton = (RadioButton)helper.getView(R.id.joinVipOptionRadioButton);
            // The checked state is recomputed from the set on every bind, because a recycled view
            // still shows the previous row's state.
            radioButton.setChecked(selectOptionSet.contains(subjectJoinVipContentNode.getId()));
            // The listener is replaced on each bind, so it captures the node now shown rather than
            // the one the recycled view held before.
            radioButton.setOnClickListener((btn) -> {
                if (this.selectOptionSet.contains(subjectJoinVipContentNode.getId())) {
                    this.selectOptionSet.remove(subjectJoinVipContentNode.getId());
                } else {
                    this.selectOptionSet.add(subjectJoinVipContentNode.getId());
                }
                // Rebinds every row so all radio buttons match the updated set.
                getAdapter().notifyDataSetChanged();
            });
        }
    }

    /**
     * Row-click path, which toggles the id the same way the radio button listener does.
     */
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        SubjectJoinVipContentNode subjectJoinVipContentNode = (SubjectJoinVipContentNode) data;
        if (subjectJoinVipContentNode != null) {
            if (this.selectOptionSet.contains(subjectJoinVipContentNode.getId())) {
                this.selectOptionSet.remove(subjectJoinVipContentNode.getId());
            } else {
                this.selectOptionSet.add(subjectJoinVipContentNode.getId());
            }
        }
        // Runs even when the node is null, in which case nothing changed.
        getAdapter().notifyDataSetChanged();
    }

}
