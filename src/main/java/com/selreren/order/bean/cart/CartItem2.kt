/*
 * Defines a leaf row for a dish inside an expanded set meal row in the node adapter.
 */
package com.selreren.order.bean.cart

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.node.BaseNode

/** A dish inside a set meal row (item type 1). */
class CartItem2(
    val id: String,
    val name: String,
    val remark: String?,
    val count: Int,
    val originalPrice: Double,
    val discountPrice: Double,
    val hiddenState: Boolean? = null
) : BaseNode(), MultiItemEntity {
    /**
     * With no children, this row cannot expand.
     */
    override val childNode: MutableList<BaseNode>? get() = null

    /**
     * Type 1 sets it apart from CartItem1's type 0.
     */
    override val itemType: Int get() = 1
}
