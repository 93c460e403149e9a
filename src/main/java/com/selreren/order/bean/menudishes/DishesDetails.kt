package com.selreren.order.bean.menudishes

import com.selreren.order.bean.order.Allergen

/** A dish as its detail shows it. */
data class DishesDetails(
    var id: String? = null,
    var name: String? = null,
    var image: String? = null,
    var price: Double? = null,
    var cookingMethod: String? = null,
    var allergenList: List<Allergen>? = null,
    var ingredientGroupList: MutableList<IngredientGroup>? = null
)
