package com.selreren.order.bean.menudishes

/** A row of the menu list; stock true: sold out; count is this diner's count in the cart. */
class DishesItemView(
    val id: String,
    val name: String?,
    val image: String?,
    val price: Double?,
    val isSetMeal: Boolean,
    val code: String?,
    val newDishes: Boolean?,
    val enableRandomDiscount: Boolean?,
    val enableCustomIngredient: Boolean?,
    val stock: Boolean,
    val showName: String?
) {
    /**
     * Not a constructor parameter: it starts at 0 and is set after the row is built.
     */
    var count = 0
}
