package com.selreren.order.bean.merchant

/** A diner's points at the restaurant. */
data class Points(var points: Int? = null)
