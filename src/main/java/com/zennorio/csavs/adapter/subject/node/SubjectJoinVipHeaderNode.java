/*
 * A header node that carries the model shown as a group title and owns the option nodes listed
 * beneath it. As an expandable node, its children are the list passed to the constructor, kept by
 * reference.
 */
package com.zennorio.csavs.adapter.subject.node;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;
import com.zennorio.csavs.model.SubjectJoinVipModel;

import java.util.List;

public class SubjectJoinVipHeaderNode extends BaseExpandNode implements NodeFooterImp {

    private SubjectJoinVipModel subjectJoinVipModel;

    public SubjectJoinVipModel getSubjectJoinVipModel() {
        return subjectJoinVipModel;
    }

    private List<BaseNode> baseNodeList;

    public SubjectJoinVipHeaderNode(SubjectJoinVipModel subjectJoinVipModel, List<BaseNode> baseNodeList) {
        this.subjectJoinVipModel = subjectJoinVipModel;
        this.baseNodeList = baseNodeList;
    }

    public List<BaseNode> getChildNode() {
        return this.baseNodeList;
    }

    /**
     * A null footer means no footer row follows the header's children.
     */
    @Override
    public BaseNode getFooterNode() {
        return null;
    }
}
