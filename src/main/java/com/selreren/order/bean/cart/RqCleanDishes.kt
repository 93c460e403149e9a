package com.selreren.order.bean.cart

/** Removes these set meal and dish lines from the cart. */
data class RqCleanDishes(val setMealIds: List<String>, val orderDishesIds: List<String>)
