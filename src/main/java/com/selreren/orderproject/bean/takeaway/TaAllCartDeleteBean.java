package com.selreren.orderproject.bean.takeaway;

import java.util.List;

/**
 * Request body for removing cart lines: the cart ids of the set meals and of the dishes to delete.
 */
public class TaAllCartDeleteBean {

    /**
     * Sent as set; nothing here turns a null list into an empty one.
     */
    public List<String> cartSetMealIdList;
    public List<String> cartDishesIdList;

    public List<String> getCartDishesIdList() {
        return cartDishesIdList;
    }

    public List<String> getCartSetMealIdList() {
        return cartSetMealIdList;
    }

    /**
     * Dish cart line ids only; set meal cart ids go in cartSetMealIdList.
     */
    public void setCartDishesIdList(List<String> cartDishesIdList) {
        this.cartDishesIdList = cartDishesIdList;
    }

    public void setCartSetMealIdList(List<String> cartSetMealIdList) {
        this.cartSetMealIdList = cartSetMealIdList;
    }
}
