/*
 * Carries what the app sends when one dish goes into the cart: the order, menu, user and dish, a
 * remark, three lists of option ids, and the custom ingredients as AddCardCustomDetailBean entries
 * with count and price. The outer class has setters and no getters, so once filled its values
 * leave only through serialization of the whole object. The nested type has getters as well,
 * because the same entries are also kept and read back inside DishListBean.DishesDetailBean.
 */
package com.selreren.orderproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for adding one dish to the cart. Serializable because DiscountDialogV2 keeps it in
 * its arguments and sends it itself.
 */
public class DishAddShopCartBean implements Serializable {
    private String orderId;
    private String menuId;
    private String userId;
    private String dishesId;
    private String remark;
    private List<String> addIngredientIdList;
    private List<String> removeIngredientList;
    private List<String> tasteIdList;
    /**
     * Custom ingredients picked for the dish.
     */
    private List<AddCardCustomDetailBean> ingredientList;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDishesId(String dishesId) {
        this.dishesId = dishesId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Each list setter keeps the reference it is given, not a copy, so later edits to the caller's
     * list still show here, and a null list stays null.
     */
    public void setAddIngredientIdList(List<String> addIngredientIdList) {
        this.addIngredientIdList = addIngredientIdList;
    }

    public void setRemoveIngredientList(List<String> removeIngredientList) {
        this.removeIngredientList = removeIngredientList;
    }

    public void setTasteIdList(List<String> tasteIdList) {
        this.tasteIdList = tasteIdList;
    }

    public void setIngredientList(List<AddCardCustomDetailBean> ingredientList) {
        this.ingredientList = ingredientList;
    }

    /**
     * One picked custom ingredient: count units at price each.
     */
    public static class AddCardCustomDetailBean implements Serializable {
        /**
         * Written by setId but never read here; it leaves only with the serialized body.
         */
        private String id;
        private String ingredientGroupId;
        private String ingredientId;
        /**
         * Units of this ingredient; no bound is enforced here.
         */
        private int count;
        private double price;

        public void setId(String id) {
            this.id = id;
        }

        public String getIngredientGroupId() {
            return ingredientGroupId;
        }

        public void setIngredientGroupId(String ingredientGroupId) {
            this.ingredientGroupId = ingredientGroupId;
        }

        public String getIngredientId() {
            return ingredientId;
        }

        public void setIngredientId(String ingredientId) {
            this.ingredientId = ingredientId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
