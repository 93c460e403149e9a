package com.selreren.order.bean.cart

import java.io.Serializable

/** A dish chosen in one plan of a set meal, with its ingredients. */
data class SetMealDishes(
    val setMealPlanId: String,
    val dishesId: String,
    var count: Int,
    var ingredientList: List<RqIngredient>? = null
) : Serializable
