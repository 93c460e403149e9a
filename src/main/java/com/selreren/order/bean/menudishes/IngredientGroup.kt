package com.selreren.order.bean.menudishes

/** A group of ingredients of which between min and max free ones must be chosen. */
data class IngredientGroup(
    var ingredientGroupId: String = "",
    var name: String? = null,
    var minSelectableCount: Int = 0,
    var maxSelectableCount: Int = 0,
    var ingredientList: MutableList<Ingredient> = mutableListOf()
)
