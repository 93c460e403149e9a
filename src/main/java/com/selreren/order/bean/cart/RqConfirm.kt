package com.selreren.order.bean.cart

/** Sends these cart lines to the kitchen. */
data class RqConfirm(val orderId: String, val userId: String, val dishesIds: List<String>, val setMealIds: List<String>)
