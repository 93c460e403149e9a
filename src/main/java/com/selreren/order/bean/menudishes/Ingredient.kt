package com.selreren.order.bean.menudishes

/** An ingredient to choose; count is how many are chosen. */
data class Ingredient(
    var ingredientId: String = "",
    var name: String? = null,
    var price: Double = 0.0,
    var count: Int = 0
)
