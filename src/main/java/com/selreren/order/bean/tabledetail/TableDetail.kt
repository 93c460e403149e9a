package com.selreren.order.bean.tabledetail

import com.selreren.order.bean.order.Allergen

/**
 * The open table and its order. tableMode is the menu type (a packaged order is "package"); the
 * server sends it as menuType.
 */
class TableDetail(
    var tableUsingId: String? = null,
    var tableNo: String? = null,
    var orderId: String? = null,
    var menuId: String? = null,
    tableMode: String? = null
) {
    /**
     * Starts as the constructor's tableMode, so the menu type can be passed under either name. A
     * packaged order has "package" here.
     */
    var menuType: String? = tableMode
    var password: String? = null
    var seatPrice: Double? = null
    var dinerCount: Int? = null
    var adultCount: Int? = null
    var adultPrice: Double? = null
    var childCount: Int? = null
    var childPrice: Double? = null
    var isConfirmed: Boolean? = null
    /**
     * The table's allergens. After a password is verified they all arrive marked as selected.
     */
    var allergenList: List<Allergen>? = null
}
