/*
 * Renders a content node's title into the option-name text view of the content row layout.
 */
package com.zennorio.csavs.adapter.mysubjectorder.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.mysubjectorder.node.MySubjectOrderContentNode;

public class MySubjectOrderContentProvider extends BaseNodeProvider {

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
        // A null node passes the cast, so the check below is still needed; any non-content node
        // would throw ClassCastException here.
        MySubjectOrderContentNode mySubjectOrderContentNode = (MySubjectOrderContentNode) baseNode;

        if (mySubjectOrderContentNode != null) {
            baseViewHolder.setText(R.id.orderOptionNameTextView, mySubjectOrderContentNode.getTitle());
        }
    }

    @Override
    public int getItemViewType() {
        // Must match the value getItemType() returns for content nodes, otherwise these rows never
        // reach this provider.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycler_view_my_subject_order_content_view;
    }
}
