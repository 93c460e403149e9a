package com.selreren.order.bean.order

import java.io.Serializable

/** A menu a table can be opened with; type is order, group, lunch_group, dinner_group or package. */
data class Menu(var id: String? = null, var name: String? = null, var type: String? = null) : Serializable
