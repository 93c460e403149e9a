package com.selreren.order.bean.cart

/** The cart line a dish went to. */
data class RsAddDishes(
    var id: String? = null,
    var dishesId: String? = null,
    var dishesName: String? = null,
    var count: Int? = null,
    var discountPrice: Double? = null
)
