/*
 * Lists the user's subject orders as a tree of nodes. Each order has a header node with the order
 * number and status, content nodes with option names, and a footer node with the date and price.
 * Three providers each render one kind of node. getItemType() maps each node to the view type that
 * its provider declares.
 */
package com.zennorio.csavs.adapter.mysubjectorder.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.zennorio.csavs.adapter.mysubjectorder.node.MySubjectOrderContentNode;
import com.zennorio.csavs.adapter.mysubjectorder.node.MySubjectOrderFooterNode;
import com.zennorio.csavs.adapter.mysubjectorder.node.MySubjectOrderHeaderNode;
import com.zennorio.csavs.adapter.mysubjectorder.provider.MySubjectOrderContentProvider;
import com.zennorio.csavs.adapter.mysubjectorder.provider.MySubjectOrderFooterProvider;
import com.zennorio.csavs.adapter.mysubjectorder.provider.MySubjectOrderHeaderProvider;

import java.util.List;

public class RecyclerViewMySubjectOrderListAdapter extends BaseNodeAdapter {
    private MySubjectOrderHeaderProvider mySubjectOrderHeaderProvider;
    private MySubjectOrderContentProvider mySubjectOrderContentProvider;
    private MySubjectOrderFooterProvider mySubjectOrderFooterProvider;

    public RecyclerViewMySubjectOrderListAdapter() {
        this.mySubjectOrderHeaderProvider = new MySubjectOrderHeaderProvider();
        this.mySubjectOrderContentProvider = new MySubjectOrderContentProvider();
        this.mySubjectOrderFooterProvider = new MySubjectOrderFooterProvider();

        // The header provider is registered as a full-span row, the content provider normally, and
        // the footer provider through the footer registration.
        addFullSpanNodeProvider(mySubjectOrderHeaderProvider);
        addNodeProvider(mySubjectOrderContentProvider);
        addFooterNodeProvider(mySubjectOrderFooterProvider);
    }

    @Override
    protected int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        // The returned values must equal each provider's getItemViewType(): header 0, content 1,
        // footer 2.
        BaseNode item = data.get(position);

        if (item instanceof MySubjectOrderHeaderNode) {
            return 0;
        }
        if (item instanceof MySubjectOrderContentNode) {
            return 1;
        }
        if (item instanceof MySubjectOrderFooterNode) {
            return 2;
        }
        // Any other node type yields -1, and no provider is registered here for that type.
        return -1;
    }
}
