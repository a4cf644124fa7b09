/*
 * One selectable membership option row, holding an id, a title and a price, with Lombok generating
 * accessors, equals and hashCode.
 */
package com.zennorio.csavs.adapter.subject.node;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class SubjectJoinVipContentNode extends BaseNode {

    private Integer id;

    private String title;

    private BigDecimal price;

    /**
     * Option rows are leaves with no children.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
