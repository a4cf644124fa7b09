/*
 * Binds header rows by writing the model's name into the title text view. Its view type of 0 pairs
 * it with the header nodes in the adapter's getItemType.
 */
package com.zennorio.csavs.adapter.subject.provider;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.subject.node.SubjectJoinVipHeaderNode;
import com.zennorio.csavs.model.SubjectJoinVipModel;

public class SubjectJoinVipHeaderProvider extends BaseNodeProvider {

    public SubjectJoinVipHeaderProvider() {
        super();
    }

    /**
     * Must equal the value getItemType returns for header nodes.
     */
    public int getItemViewType() {
        return 0;
    }

    public int getLayoutId() {
        return R.layout.recycler_view_subject_join_vip_header_view;
    }

    public void convert(BaseViewHolder helper, BaseNode data) {
        SubjectJoinVipHeaderNode subjectJoinVipHeaderNode = (SubjectJoinVipHeaderNode) data;
        if (subjectJoinVipHeaderNode != null) {
            SubjectJoinVipModel subjectJoinVipModel = subjectJoinVipHeaderNode.getSubjectJoinVipModel();
            // When the model is null, the title keeps whatever text the recycled view last showed.
            if (subjectJoinVipModel != null) {
                helper.setText(R.id.titleTextView, subjectJoinVipModel.getName());
            }
        }
    }

}
