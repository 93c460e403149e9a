package com.selreren.orderproject.takeaway.views;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Tells an expandable cart list (a BaseNodeAdapter of TaCartViewBean rows) which layout a row type
 * takes; the adapter's own convert fills the rows.
 */
public class CartRowProvider extends BaseNodeProvider {
    private final int itemViewType;
    private final int layoutId;

    /**
     * There is one provider per row type. itemViewType must equal the type the rows report, and
     * layoutId is the layout inflated for them.
     */
    public CartRowProvider(int itemViewType, int layoutId) {
        this.itemViewType = itemViewType;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemViewType() {
        return itemViewType;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
    }
}
