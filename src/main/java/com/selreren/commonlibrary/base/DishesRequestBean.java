/*
 * Holds one dish line of an order request as a plain serializable bean: the dish, a set-meal plan
 * id, chosen tastes, ingredients to add and remove, a remark, a quantity and the dining order id.
 * The fields are public and also reachable through getters and setters, so both paths read and
 * write the same state, and no value is checked or copied.
 */
package com.selreren.commonlibrary.base;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets instances go through Java serialization, which then needs the list objects
 * assigned to the List fields to be serializable too.
 */
public class DishesRequestBean implements Serializable{
    public String dishesId;
    public String setMealPlanId;
    public List<String> tasteIdList;
    public List<String> addIngredientIdList;
    public List<String> removeIngredientList;
    public String remark;
    /**
     * A primitive int, so an unset count reads as 0, never null.
     */
    public int count;
    public String diningOrderId;

    public List<String> getAddIngredientIdList() {
        return addIngredientIdList;
    }

    public int getCount() {
        return count;
    }

    public String getDiningOrderId() {
        return diningOrderId;
    }

    public String getDishesId() {
        return dishesId;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getRemoveIngredientList() {
        return removeIngredientList;
    }

    public String getSetMealPlanId() {
        return setMealPlanId;
    }

    public List<String> getTasteIdList() {
        return tasteIdList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this bean.
     */
    public void setAddIngredientIdList(List<String> addIngredientIdList) {
        this.addIngredientIdList = addIngredientIdList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDiningOrderId(String diningOrderId) {
        this.diningOrderId = diningOrderId;
    }

    public void setDishesId(String dishesId) {
        this.dishesId = dishesId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemoveIngredientList(List<String> removeIngredientList) {
        this.removeIngredientList = removeIngredientList;
    }

    public void setSetMealPlanId(String setMealPlanId) {
        this.setMealPlanId = setMealPlanId;
    }

    public void setTasteIdList(List<String> tasteIdList) {
        this.tasteIdList = tasteIdList;
    }
}
