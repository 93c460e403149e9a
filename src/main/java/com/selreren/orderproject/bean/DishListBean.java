/*
 * Models the menu as a list of categories, each holding its entries as DishesListBean objects,
 * whether plain dishes or set meals. A set meal reaches its dishes through planDishesList. Each
 * PlanDishesListBean is one plan, and each DishesDetailBean in it stores both the dish as sent and
 * the user's choices: the plan id, its price and the price before custom ingredients, count,
 * remark, option lists and custom ingredients. Everything reachable from DishesListBean is
 * Serializable, including the DishDetailBean option types and
 * DishAddShopCartBean.AddCardCustomDetailBean, because a set meal is passed whole as an Intent
 * extra and one non-serializable type on that path would make it fail.
 */
package com.selreren.orderproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One menu category with its dishes, or with its set meals when setMeal is true.
 */
public class DishListBean {
    private String dishesTypeName;
    /**
     * The list type is the same for dishes and set meals, so this flag, not the element type,
     * tells which kind the entries are.
     */
    private boolean setMeal;
    private List<DishesListBean> dishesAndSetMealList;

    public String getDishesTypeName() {
        return dishesTypeName;
    }

    public boolean isSetMeal() {
        return setMeal;
    }

    public List<DishesListBean> getDishesAndSetMealList() {
        return dishesAndSetMealList;
    }

    /**
     * A dish or set meal of the menu. Serializable because a set meal goes to SetMeal2Activity as
     * an Intent extra.
     */
    public static class DishesListBean implements Serializable {
        private String id;
        private String name;
        private String image;
        private double price;
        /**
         * How many are in the cart; set by the app from the cart.
         */
        private int count;
        /**
         * Read through its getter only; with no setter, it keeps the value the menu arrived with.
         */
        private boolean enableCustomIngredient;
        private boolean enableRandomDiscount;
        /**
         * The plans of a set meal.
         */
        private List<PlanDishesListBean> planDishesList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getCount() {
            return count;
        }

        /**
         * Nothing here derives this from the cart, so it changes only when this setter is called
         * again after the cart changes.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public boolean isEnableCustomIngredient() {
            return enableCustomIngredient;
        }

        public boolean isEnableRandomDiscount() {
            return enableRandomDiscount;
        }

        public List<PlanDishesListBean> getPlanDishesList() {
            return planDishesList;
        }
    }

    /**
     * One plan of a set meal: between minSelectableCount and maxSelectableCount of its free dishes
     * are chosen.
     */
    public static class PlanDishesListBean implements Serializable {
        private String id;
        private String name;
        private int minSelectableCount;
        private int maxSelectableCount;
        private List<DishesDetailBean> dishesList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getMinSelectableCount() {
            return minSelectableCount;
        }

        public int getMaxSelectableCount() {
            return maxSelectableCount;
        }

        public List<DishesDetailBean> getDishesList() {
            return dishesList;
        }
    }

    /**
     * A dish of a set-meal plan. The fields from groupId on are filled in by SetMeal2Activity
     * while the user composes the set meal.
     */
    public static class DishesDetailBean implements Serializable {
        private String id;
        private String name;
        private double price;
        /**
         * Null when the dish keeps no stock.
         */
        private Integer stock;
        private boolean newDishes;
        private boolean enableCustomIngredient;
        /**
         * Id of the plan the dish belongs to.
         */
        private String groupId;
        /**
         * Price before custom ingredients.
         */
        private double defaultPrice;
        private int currentCount;
        private String remark;
        private List<DishDetailBean.AddableIngredientListBean> addableIngredientList;
        private List<DishDetailBean.RemovableIngredientListBean> removableIngredientList;
        private List<DishDetailBean.TasteListBean> tasteList;
        /**
         * Custom ingredients picked for the dish.
         */
        private List<DishAddShopCartBean.AddCardCustomDetailBean> ingredienList2;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        /**
         * Overwrites the price in place while defaultPrice is left as it was, so the price before
         * custom ingredients can still be read afterwards; for example, a defaultPrice of 8.0
         * stays while price becomes 9.5.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * Unboxing this into an int throws NullPointerException when the dish keeps no stock, so
         * test for null first.
         */
        public Integer getStock() {
            return stock;
        }

        /**
         * Accepts null, which again means no stock is kept.
         */
        public void setStock(Integer stock) {
            this.stock = stock;
        }

        public boolean isNewDishes() {
            return newDishes;
        }

        public boolean isEnableCustomIngredient() {
            return enableCustomIngredient;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public double getDefaultPrice() {
            return defaultPrice;
        }

        public void setDefaultPrice(double defaultPrice) {
            this.defaultPrice = defaultPrice;
        }

        public int getCurrentCount() {
            return currentCount;
        }

        /**
         * Any int is stored; the bean checks it neither against stock nor against the plan's
         * minSelectableCount and maxSelectableCount.
         */
        public void setCurrentCount(int currentCount) {
            this.currentCount = currentCount;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<DishDetailBean.AddableIngredientListBean> getAddableIngredientList() {
            return addableIngredientList;
        }

        /**
         * Stores the given list itself, so the options' active flags stay shared with whatever
         * else holds that list.
         */
        public void setAddableIngredientList(
                List<DishDetailBean.AddableIngredientListBean> addableIngredientList) {
            this.addableIngredientList = addableIngredientList;
        }

        public List<DishDetailBean.RemovableIngredientListBean> getRemovableIngredientList() {
            return removableIngredientList;
        }

        public void setRemovableIngredientList(
                List<DishDetailBean.RemovableIngredientListBean> removableIngredientList) {
            this.removableIngredientList = removableIngredientList;
        }

        public List<DishDetailBean.TasteListBean> getTasteList() {
            return tasteList;
        }

        public void setTasteList(List<DishDetailBean.TasteListBean> tasteList) {
            this.tasteList = tasteList;
        }

        public List<DishAddShopCartBean.AddCardCustomDetailBean> getIngredienList2() {
            return ingredienList2;
        }

        /**
         * Keeps the caller's list by reference; adding or removing entries there later changes
         * this dish's ingredients too.
         */
        public void setIngredienList2(
                List<DishAddShopCartBean.AddCardCustomDetailBean> ingredienList2) {
            this.ingredienList2 = ingredienList2;
        }
    }
}
