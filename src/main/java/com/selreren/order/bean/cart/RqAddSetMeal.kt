package com.selreren.order.bean.cart

/** Adds a composed set meal to the cart. */
data class RqAddSetMeal(
    val orderId: String,
    val menuId: String,
    val userId: String,
    val setMealId: String,
    val setMealDishesList: List<SetMealDishes>
)
