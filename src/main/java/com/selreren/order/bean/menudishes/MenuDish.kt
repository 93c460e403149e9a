package com.selreren.order.bean.menudishes

/** A dish of the menu (stock 0: sold out); count is how many a set meal plan has chosen. */
data class MenuDish(
    var id: String = "",
    var name: String? = null,
    var code: String? = null,
    var image: String? = null,
    var price: Double? = null,
    var stock: Int? = null,
    var newDishes: Boolean? = null,
    var enableRandomDiscount: Boolean? = null,
    var enableCustomIngredient: Boolean? = null,
    var count: Int = 0
)
