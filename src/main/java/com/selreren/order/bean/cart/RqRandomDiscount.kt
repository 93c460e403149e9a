package com.selreren.order.bean.cart

import java.io.Serializable

/** Asks for a random discount on a dish before adding it. */
data class RqRandomDiscount(val orderId: String, val menuId: String, val userId: String, val dishesId: String) : Serializable
