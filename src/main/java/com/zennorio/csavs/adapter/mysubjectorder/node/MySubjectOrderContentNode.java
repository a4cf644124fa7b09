/*
 * Leaf node in the order tree that carries only the option title shown by the content provider.
 */
package com.zennorio.csavs.adapter.mysubjectorder.node;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class MySubjectOrderContentNode extends BaseNode {
    private String title;

    public String getTitle() {
        return title;
    }

    public MySubjectOrderContentNode(String title) {
        this.title = title;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returning null marks this node as having no children.
        return null;
    }
}
