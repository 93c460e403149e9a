package com.selreren.order.bean.cart

import com.selreren.order.bean.menudishes.Ingredient
import com.selreren.order.bean.order.Allergen

/**
 * A line of a cart or order: a dish (dishesId) or a set meal (setMealId, with its dishes in
 * setMealDishesDetails), whose diner, count, prices, state and choices.
 */
data class Dishes(
    var id: String? = null,
    var dishesId: String? = null,
    var setMealId: String? = null,
    var userId: String? = null,
    var dishesName: String? = null,
    var image: String? = null,
    var state: String? = null,
    var count: Int? = null,
    var originalPrice: Double? = null,
    var discountPrice: Double? = null,
    var remark: String? = null,
    var billId: String? = null,
    var addIngredientList: List<Ingredient>? = null,
    var removeIngredientList: List<Ingredient>? = null,
    var tasteList: List<Allergen>? = null,
    var ingredientList: List<Ingredient>? = null,
    var setMealDishesDetails: List<Dishes>? = null
)
