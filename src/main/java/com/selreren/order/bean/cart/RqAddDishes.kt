package com.selreren.order.bean.cart

/** Adds one dish to the table's cart, with its chosen ingredients and price when customised. */
data class RqAddDishes(val dishesId: String, val menuId: String, val orderId: String, val userId: String) {
    /**
     * Declared in the body, so they are left out of equals, hashCode, toString and copy.
     */
    var ingredientList: List<RqIngredient>? = null
    var price: Double? = null
}
