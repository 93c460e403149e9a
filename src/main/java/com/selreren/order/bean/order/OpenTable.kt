package com.selreren.order.bean.order

/**
 * What scanning a table gives: whether it is open (then tableUsingId and needPassword), else the
 * menus and allergens to open it with. tableId is the scanned id, kept by the scan screen.
 */
data class OpenTable(
    var tableId: String? = null,
    var tableUsingId: String? = null,
    var opened: Boolean? = null,
    var needPassword: Boolean? = null,
    var menuList: List<Menu>? = null,
    var allergenList: List<Allergen>? = null,
    var openTableNotice: String? = null
)
