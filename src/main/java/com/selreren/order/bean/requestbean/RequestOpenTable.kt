package com.selreren.order.bean.requestbean

/** Opens a table with a menu, the head counts and the allergens to leave out. */
data class RequestOpenTable(
    val tableId: String,
    val menuId: String,
    val dinerCount: Int,
    val adultCount: Int,
    val childCount: Int,
    val allergenIds: MutableList<String>
)
