package com.selreren.order.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.selreren.order.bean.cart.CartItem1

/*
 * Expanding a set meal row of the cart and order lists: its dishes are shown right under it.
 * position is the row's adapter position (header rows included).
 */

internal fun BaseQuickAdapter<MultiItemEntity, *>.expand(position: Int) {
    // position counts header rows but data doesn't. For example, with one header, position 3 is
    // data index 2.
    val index = position - headerLayoutCount
    val item = data.getOrNull(index) as? CartItem1 ?: return
    if (item.isExpanded) return
    item.isExpanded = true
    val subItems = item.childNode.filterIsInstance<MultiItemEntity>()
    // The children go right under the row. The data changes before notify, so the adapter's counts
    // stay in step.
    data.addAll(index + 1, subItems)
    notifyItemChanged(position)
    notifyItemRangeInserted(position + 1, subItems.size)
}

internal fun BaseQuickAdapter<MultiItemEntity, *>.collapse(position: Int) {
    val index = position - headerLayoutCount
    val item = data.getOrNull(index) as? CartItem1 ?: return
    if (!item.isExpanded) return
    item.isExpanded = false
    val count = item.childNode.size
    // Removes as many rows as the item has children, so they must still sit right under it.
    repeat(count) { data.removeAt(index + 1) }
    notifyItemChanged(position)
    notifyItemRangeRemoved(position + 1, count)
}
