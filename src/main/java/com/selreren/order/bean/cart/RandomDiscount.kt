package com.selreren.order.bean.cart

/** A random discount offered on a dish. */
data class RandomDiscount(var dishesName: String? = null, var originalPrice: Double? = null, var discountPrice: Double? = null)
