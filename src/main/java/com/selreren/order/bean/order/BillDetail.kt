package com.selreren.order.bean.order

import com.selreren.order.bean.cart.Dishes

/** One bill (share) of an order: what it pays for and the amounts. */
data class BillDetail(
    var billId: String? = null,
    var menuType: String? = null,
    var dinerCount: Int? = null,
    var adultCount: Int? = null,
    var adultPrice: Double? = null,
    var childCount: Int? = null,
    var childPrice: Double? = null,
    var dishesAmount: Double? = null,
    var seatAmount: Double? = null,
    var needsPayAmount: Double? = null,
    var invoiceId: String? = null,
    var orderDishesList: List<Dishes>? = null,
    var setMealDishesList: List<Dishes>? = null
)
