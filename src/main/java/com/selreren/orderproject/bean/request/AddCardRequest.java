/*
 * Holds the fields for adding one dish to an order: which dish, menu and order, the chosen taste
 * ids, ingredient ids to add or remove, and a free-text remark. Every field is public and also
 * reachable through a plain getter and setter, so callers may write either way; nothing here
 * checks, copies or defaults a value, so unset fields stay null.
 */
package com.selreren.orderproject.bean.request;

import java.util.List;

public class AddCardRequest {
    public String orderId;
    /**
     * The list setters store the caller's list reference itself, so later changes to that list
     * show through the getters.
     */
    public List<String> tasteIdList;
    public String userId;
    public List<String> removeIngredientList;
    public String dishesId;
    /**
     * Additions are named addIngredientIdList while removals are removeIngredientList; the two
     * getters keep that difference, so match the names exactly.
     */
    public List<String> addIngredientIdList;
    public String menuId;
    public String remark;
    public String diningOrderId;


    public List<String> getAddIngredientIdList() {
        return addIngredientIdList;
    }

    public String getDiningOrderId() {
        return diningOrderId;
    }

    public String getDishesId() {
        return dishesId;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getRemoveIngredientList() {
        return removeIngredientList;
    }

    public List<String> getTasteIdList() {
        return tasteIdList;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddIngredientIdList(List<String> addIngredientIdList) {
        this.addIngredientIdList = addIngredientIdList;
    }

    public void setDiningOrderId(String diningOrderId) {
        this.diningOrderId = diningOrderId;
    }

    public void setDishesId(String dishesId) {
        this.dishesId = dishesId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemoveIngredientList(List<String> removeIngredientList) {
        this.removeIngredientList = removeIngredientList;
    }

    public void setTasteIdList(List<String> tasteIdList) {
        this.tasteIdList = tasteIdList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
