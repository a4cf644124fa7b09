/*
 * Shows membership header rows and selectable option rows in one RecyclerView through a node
 * adapter. The constructor registers one provider per row kind, and getItemType maps each node to
 * the view type those providers return: 0 for header nodes, bound by the header provider, and 1
 * for option nodes, bound by the content provider. The chosen option ids live in the content
 * provider and are read through getSelectOptionSet.
 */
package com.zennorio.csavs.adapter.subject.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.zennorio.csavs.adapter.subject.node.SubjectJoinVipContentNode;
import com.zennorio.csavs.adapter.subject.node.SubjectJoinVipHeaderNode;
import com.zennorio.csavs.adapter.subject.provider.SubjectJoinVipContentProvider;
import com.zennorio.csavs.adapter.subject.provider.SubjectJoinVipHeaderProvider;

import java.util.LinkedHashSet;
import java.util.List;

public class RecyclerViewSubjectJoinVipListAdapter extends BaseNodeAdapter {

    // 会员标题Provider
    private SubjectJoinVipHeaderProvider subjectJoinVipHeaderProvider;

    // 会员选项Provider
    private SubjectJoinVipContentProvider subjectJoinVipContentProvider;

    public RecyclerViewSubjectJoinVipListAdapter() {
        super();
        this.subjectJoinVipHeaderProvider = new SubjectJoinVipHeaderProvider();
        this.subjectJoinVipContentProvider = new SubjectJoinVipContentProvider();
        // The header provider is registered as full-span, so in a grid layout a header fills the
        // whole row.
        addFullSpanNodeProvider(this.subjectJoinVipHeaderProvider);
        addNodeProvider(this.subjectJoinVipContentProvider);
    }

    @Override
    protected int getItemType(List<? extends BaseNode> list, int position) {
        BaseNode baseNode = list.get(position);
        if (baseNode instanceof SubjectJoinVipHeaderNode) {
            return 0;
        }
        if (baseNode instanceof SubjectJoinVipContentNode) {
            return 1;
        }
        // Any other node class gets -1, which matches neither registered provider's type.
        return -1;
    }

    public LinkedHashSet<Integer> getSelectOptionSet() {
        // Returns the provider's own set object, so the caller sees later toggles too.
        return this.subjectJoinVipContentProvider.getSelectOptionSet();
    }

}
