package com.selreren.order.bean.cart

/** The table's cart: this diner's lines and the other diners'. */
data class OrderDishes(
    var dishesList: MutableList<Dishes>? = null,
    var setMealList: MutableList<Dishes>? = null,
    var otherDishesList: MutableList<Dishes>? = null,
    var otherSetMealList: MutableList<Dishes>? = null
)
