package com.selreren.order.bean.order

/** A self-service packaged order just created: its order and the package menu. */
data class TakeoutCreate(var orderId: String? = null, var menuId: String? = null)
