package com.selreren.order.bean.menudishes

/** A set meal: its plans, each a choice of dishes. */
data class SetMeal(
    var id: String = "",
    var name: String? = null,
    var code: String? = null,
    var image: String? = null,
    var price: Double? = null,
    var enableRandomDiscount: Boolean? = null,
    var planDishesList: List<PlanDishes>? = null
)

/** One plan of a set meal: between min and max of its dishes. */
data class PlanDishes(
    var id: String = "",
    var name: String? = null,
    var minSelectableCount: Int = 0,
    var maxSelectableCount: Int = 0,
    var dishesList: List<MenuDish>? = null
)
