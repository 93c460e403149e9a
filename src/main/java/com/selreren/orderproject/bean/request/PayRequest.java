/*
 * Bundles what a payment call sends: order, bill and user ids, a mobile number, diner counts and
 * the dishes involved, both as an id list and as string-to-string maps for dishes and set meals.
 * It is a plain mutable holder with public fields; the setters store references as given and
 * nothing checks that the list and maps agree.
 */
package com.selreren.orderproject.bean.request;

import java.util.List;
import java.util.Map;

public class PayRequest {

    /**
     * The three counts are Strings, so arithmetic needs parsing, and no code here checks that
     * adult plus child equals dinerCount.
     */
    public String adultCount;
    public String billId;
    public String childCount;
    public String dinerCount;
    public String mobile;
    public String orderId;
    public List<String> dishesIdList;
    public String userId;
    /**
     * Both maps use String keys and values; what each key and value means is not fixed by this
     * class.
     */
    public Map<String,String> setMealMap;
    public Map<String,String> dishesMap;

    public String getAdultCount() {
        return adultCount;
    }

    public String getBillId() {
        return billId;
    }

    public String getChildCount() {
        return childCount;
    }

    public String getDinerCount() {
        return dinerCount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getDishesIdList() {
        return dishesIdList;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, String> getSetMealMap() {
        return setMealMap;
    }

    public Map<String, String> getDishesMap() {
        return dishesMap;
    }

    public void setAdultCount(String adultCount) {
        this.adultCount = adultCount;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public void setDinerCount(String dinerCount) {
        this.dinerCount = dinerCount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDishesMap(Map<String, String> dishesMap) {
        this.dishesMap = dishesMap;
    }

    public void setDishesIdList(List<String> dishesIdList) {
        this.dishesIdList = dishesIdList;
    }

    public void setSetMealMap(Map<String, String> setMealMap) {
        this.setMealMap = setMealMap;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



}
