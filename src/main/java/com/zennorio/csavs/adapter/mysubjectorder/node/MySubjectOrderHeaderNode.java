/*
 * Expandable node for one order. It carries the order model for the header row and the content
 * nodes listed under it. Through NodeFooterImp it also supplies a footer node after those
 * children.
 */
package com.zennorio.csavs.adapter.mysubjectorder.node;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;
import com.zennorio.csavs.model.SubjectOrderModel;

import java.util.List;

public class MySubjectOrderHeaderNode extends BaseExpandNode implements NodeFooterImp {
    private List<BaseNode> baseNodeList;

    private SubjectOrderModel subjectOrderModel;

    public SubjectOrderModel getSubjectOrderModel() {
        return subjectOrderModel;
    }

    /**
     * The child list is stored as given, not copied, so later changes to it change what the node
     * reports.
     */
    public MySubjectOrderHeaderNode(SubjectOrderModel subjectOrderModel, List<BaseNode> baseNodeList) {
        this.subjectOrderModel = subjectOrderModel;
        this.baseNodeList = baseNodeList;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return baseNodeList;
    }

    @Nullable
    @Override
    public BaseNode getFooterNode() {
        // Each call creates a new footer node that wraps the same order model as this header.
        return new MySubjectOrderFooterNode(subjectOrderModel);
    }
}
