/*
 * Renders an order footer row with the order date and time and the total fee as a whole number
 * with a currency suffix. It reads both values from the order model held by the footer node.
 */
package com.zennorio.csavs.adapter.mysubjectorder.provider;

import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.mysubjectorder.node.MySubjectOrderFooterNode;
import com.zennorio.csavs.model.SubjectOrderModel;

import java.text.DecimalFormat;

public class MySubjectOrderFooterProvider extends BaseNodeProvider {

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
        MySubjectOrderFooterNode mySubjectOrderFooterNode = (MySubjectOrderFooterNode) baseNode;
        if (mySubjectOrderFooterNode != null) {
            // A null node or a null order model leaves the row's text views as they were.
            SubjectOrderModel subjectOrderModel = mySubjectOrderFooterNode.getSubjectOrderModel();

            if (subjectOrderModel != null) {
                baseViewHolder.setText(R.id.orderDateTextView, DateFormat.format("yyyy-MM-dd HH:mm:ss", subjectOrderModel.getPublicTime()));
                // Pattern "0" prints no decimals and rounds the fee half-even, e.g. 12.5 shows as
                // 12 and 13.5 as 14.
                DecimalFormat decimalFormat = new DecimalFormat("0");
                baseViewHolder.setText(R.id.orderPriceTextView, String.format("%s元", decimalFormat.format(subjectOrderModel.getTotalFee())));
            }
        }
    }

    @Override
    public int getItemViewType() {
        // Must equal the footer type 2 returned by the adapter's getItemType().
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycler_view_my_subject_order_footer_view;
    }

}
