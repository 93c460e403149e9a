/*
 * Describes a set meal being added to an order: menu, order and set meal ids plus one
 * SetmealDishesList entry per chosen dish, each with its own count, tastes, ingredient changes and
 * remark, and ingredient lines given as IngredientBean items with count and price. The outer class
 * and both nested classes are plain mutable holders with public fields and matching getters and
 * setters, doing no validation or copying. The nested classes are static, so each can be built
 * without an outer instance.
 */
package com.selreren.orderproject.bean.request;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested classes implement Serializable; the outer class does not.
 */
public class AddSetMealRequest {

    public String menuId;
    public String orderId;
    /**
     * The list setter keeps the caller's reference, so entries added to that list later appear in
     * the request.
     */
    public List<SetmealDishesList> setMealDishesList;
    public String setMealId;




    public String getMenuId() {
        return menuId;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<SetmealDishesList> getSetMealDishesList() {
        return setMealDishesList;
    }

    // The argument is ignored; returns the stored set meal id.
    public String getSetMealId(String setMealId) {
        return this.setMealId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSetMealDishesList(List<SetmealDishesList> setMealDishesList) {
        this.setMealDishesList = setMealDishesList;
    }

    public void setSetMealId(String setMealId) {
        this.setMealId = setMealId;
    }

    /**
     * Two getters exist for the id; this no-argument one is the bean-style accessor that pairs
     * with setSetMealId.
     */
    public String getSetMealId() {
        return setMealId;
    }

    /**
     * One dish inside the set meal; count is a primitive int, so an entry never set reads as 0
     * rather than null.
     */
    public static class SetmealDishesList implements Serializable {
        public List<String> addIngredientIdList;
        public int count;
        public String dishesId;
        /**
         * Ingredients appear twice per dish: as plain id lists for additions and removals, and as
         * IngredientBean items that carry a count and price.
         */
        public List<IngredientBean> ingredientList;
        public String remark;
        public List<String> removeIngredientIdList;
        public String setMealPlanId;
        public List<String> tasteIdList;

        public List<String> getAddIngredientIdList() {
            return addIngredientIdList;
        }

        public int getCount() {
            return count;
        }

        public String getDishesId() {
            return dishesId;
        }

        public List<IngredientBean> getIngredientList() {
            return ingredientList;
        }

        public String getRemark() {
            return remark;
        }

        public List<String> getRemoveIngredientIdList() {
            return removeIngredientIdList;
        }

        public String getSetMealPlanId() {
            return setMealPlanId;
        }

        public List<String> getTasteIdList() {
            return tasteIdList;
        }

        public void setAddIngredientIdList(List<String> addIngredientIdList) {
            this.addIngredientIdList = addIngredientIdList;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDishesId(String dishesId) {
            this.dishesId = dishesId;
        }

        public void setIngredientList(List<IngredientBean> ingredientList) {
            this.ingredientList = ingredientList;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRemoveIngredientIdList(List<String> removeIngredientIdList) {
            this.removeIngredientIdList = removeIngredientIdList;
        }

        public void setSetMealPlanId(String setMealPlanId) {
            this.setMealPlanId = setMealPlanId;
        }

        public void setTasteIdList(List<String> tasteIdList) {
            this.tasteIdList = tasteIdList;
        }

    }

    /**
     * One priced ingredient line; price is a double and count an int, both reading 0 when never
     * set, and nothing here multiplies them into a total.
     */
    public static class IngredientBean implements Serializable {
        public int count;
        public String ingredientGroupId;
        public String ingredientId;
        public double price;

        public int getCount() {
            return count;
        }

        public String getIngredientGroupId() {
            return ingredientGroupId;
        }

        public String getIngredientId() {
            return ingredientId;
        }

        public double getPrice() {
            return price;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setIngredientGroupId(String ingredientGroupId) {
            this.ingredientGroupId = ingredientGroupId;
        }

        public void setIngredientId(String ingredientId) {
            this.ingredientId = ingredientId;
        }

        public void setPrice(double price) {
            this.price = price;
        }

    }
}
