/*
 * Leaf node that closes an order's group and carries the order model the footer provider reads to
 * show the order date and total fee.
 */
package com.zennorio.csavs.adapter.mysubjectorder.node;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.zennorio.csavs.model.SubjectOrderModel;

import java.util.List;

public class MySubjectOrderFooterNode extends BaseNode {
    private SubjectOrderModel subjectOrderModel;

    public SubjectOrderModel getSubjectOrderModel() {
        return subjectOrderModel;
    }

    public MySubjectOrderFooterNode(SubjectOrderModel subjectOrderModel) {
        this.subjectOrderModel = subjectOrderModel;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returning null marks the footer as a leaf with no children.
        return null;
    }
}
