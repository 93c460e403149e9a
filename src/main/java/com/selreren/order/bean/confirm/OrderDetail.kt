package com.selreren.order.bean.confirm

import com.selreren.order.bean.cart.Dishes
import com.selreren.order.bean.order.BillDetail

/**
 * An order as the restaurant keeps it: state (processing, canceled …), the fees, every diner's
 * dishes and set meals, and the bills it is split into.
 */
data class OrderDetail(
    var orderId: String? = null,
    var state: String? = null,
    var menuType: String? = null,
    var seatPrice: Double? = null,
    var dinerCount: Int? = null,
    var adultPrice: Double? = null,
    var adultCount: Int? = null,
    var childPrice: Double? = null,
    var childCount: Int? = null,
    var totalAmount: Double? = null,
    var needChecking: Boolean? = null,
    var hiddenState: Boolean? = null,
    var enableSeparate: Boolean? = null,
    var separateFinished: Boolean? = null,
    var orderDishesList: List<Dishes>? = null,
    var setMealDishesList: List<Dishes>? = null,
    var orderBillList: MutableList<BillDetail>? = null
)
