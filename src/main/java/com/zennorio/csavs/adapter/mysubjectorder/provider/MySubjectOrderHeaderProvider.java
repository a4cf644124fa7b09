/*
 * Renders an order header row with the external trade number and the order status name. It takes
 * both from the order model held by the header node.
 */
package com.zennorio.csavs.adapter.mysubjectorder.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.mysubjectorder.node.MySubjectOrderHeaderNode;
import com.zennorio.csavs.model.SubjectOrderModel;

public class MySubjectOrderHeaderProvider extends BaseNodeProvider {

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
        // The cast assumes only header nodes are routed here, which relies on the type mapping in
        // the adapter.
        MySubjectOrderHeaderNode mySubjectOrderHeaderNode = (MySubjectOrderHeaderNode) baseNode;

        if (mySubjectOrderHeaderNode != null) {
            SubjectOrderModel subjectOrderModel = mySubjectOrderHeaderNode.getSubjectOrderModel();
            // With a null node or model, nothing is set, so a recycled row keeps its previous
            // text.
            if (subjectOrderModel != null) {
                baseViewHolder.setText(R.id.orderNoTextView, subjectOrderModel.getOutTradeNo());
                baseViewHolder.setText(R.id.orderStatusTextView, subjectOrderModel.getOrderStatusName());
            }
        }
    }

    @Override
    public int getItemViewType() {
        // Must equal the header type 0 returned by the adapter's getItemType().
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycler_view_my_subject_order_header_view;
    }
}
