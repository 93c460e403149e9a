package com.selreren.order.bean.cart

import java.io.Serializable

/** A chosen ingredient: how many of it, from which group, at what unit price. */
data class RqIngredient(val count: Int, val ingredientGroupId: String, val ingredientId: String, val price: Double) : Serializable
