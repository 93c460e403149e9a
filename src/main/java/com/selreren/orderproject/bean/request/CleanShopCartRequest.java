/*
 * Carries two independent id lists, dishes and set meals, for clearing a shop cart; either may be
 * null or empty, and no check here links them.
 */
package com.selreren.orderproject.bean.request;

import java.util.List;

public class CleanShopCartRequest {
    public List<String> dishesIdList;
    public List<String> setMealIdList;

    public List<String> getDishesIdList() {
        return dishesIdList;
    }

    public List<String> getSetMealIdList() {
        return setMealIdList;
    }

    public void setDishesIdList(List<String> dishesIdList) {
        this.dishesIdList = dishesIdList;
    }

    public void setSetMealIdList(List<String> setMealIdList) {
        this.setMealIdList = setMealIdList;
    }
}
