package com.selreren.order.bean.cart

/** A new bill: the heads it pays for and how many of each order line (line id to count). */
data class RqPayBill(
    val orderId: String,
    val userId: String,
    val mobile: String,
    val dinerCount: Int,
    val adultCount: Int,
    val childCount: Int,
    val dishesMap: Map<String, Int>
)
