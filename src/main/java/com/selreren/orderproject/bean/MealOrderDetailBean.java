/*
 * Pairs two lists that share the OrderDetailBean.OrderDishesListBean element type, orderDishesList
 * and setMealDishesList, each null until set.
 */
package com.selreren.orderproject.bean;

import java.util.List;

public class MealOrderDetailBean {

    public List<OrderDetailBean.OrderDishesListBean> orderDishesList;
    public List<OrderDetailBean.OrderDishesListBean> setMealDishesList;

    public List<OrderDetailBean.OrderDishesListBean> getOrderDishesList() {
        return orderDishesList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through the getter; setSetMealDishesList behaves the same.
     */
    public void setOrderDishesList(List<OrderDetailBean.OrderDishesListBean> orderDishesList) {
        this.orderDishesList = orderDishesList;
    }

    public List<OrderDetailBean.OrderDishesListBean> getSetMealDishesList() {
        return setMealDishesList;
    }

    public void setSetMealDishesList(List<OrderDetailBean.OrderDishesListBean> setMealDishesList) {
        this.setMealDishesList = setMealDishesList;
    }
}
