package com.selreren.order.bean.order

/** A summary row: title, head count and amount. */
data class PeopleViewBean(val title: String, val count: Int, val total: Double)
