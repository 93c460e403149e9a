package com.selreren.order.bean.cart

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A cart or order row (item type 0): a dish, or a set meal whose dishes (CartItem2) show when it is
 * expanded. remark holds the choices, or the dish state in the order lists.
 */
class CartItem1(
    val id: String,
    val dishesId: String,
    val setMealId: String,
    val name: String,
    val remark: String?,
    var count: Int,
    val originalPrice: Double?,
    val discountPrice: Double,
    val isSetMeal: Boolean,
    val image: String? = null,
    val hiddenState: Boolean? = null
) : BaseExpandNode(), MultiItemEntity {
    /** The struck-through original price, set when the line is discounted. */
    var originalPriceSp: CharSequence? = null
    /**
     * "Discounted" depends on whether the struck-through price was set, not on comparing prices.
     */
    val isDiscount: Boolean get() = originalPriceSp != null
    private val subItems = ArrayList<BaseNode>()

    init {
        // Set meals start collapsed; their dishes show only when the row is expanded.
        isExpanded = false
    }

    fun addSubItem(item: CartItem2) {
        subItems.add(item)
    }

    /**
     * This is the same list addSubItem fills, so added dishes show on the next expand.
     */
    override val childNode: MutableList<BaseNode> get() = subItems

    /**
     * It must stay different from CartItem2's 1.
     */
    override val itemType: Int get() = 0
}
