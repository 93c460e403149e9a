package com.selreren.order.bean.menudishes

/** A menu category: dishes, or set meals when isSetMeal. */
data class DishesTypeItem(
    var dishesTypeName: String = "",
    var isSetMeal: Boolean = false,
    var dishesList: List<MenuDish>? = null,
    var setMealList: List<SetMeal>? = null
)
