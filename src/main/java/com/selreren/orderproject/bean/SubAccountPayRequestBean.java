/*
 * Carries the arguments for paying part of a bill: the bill id, the adult, child and diner counts,
 * and the dish ids chosen for this payment, each with a plain accessor.
 */
package com.selreren.orderproject.bean;

public class SubAccountPayRequestBean {
    public String billId;
    /**
     * These counts are strings, unlike the int counts in ShopCartDishBean, so callers must convert
     * them; for example, String.valueOf(2) gives "2".
     */
    public String adultCount;
    public String childCount;
    public String[] dishesIdList;
    public String dinerCount;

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

    /**
     * Returns the array itself, so writing into it changes this request.
     */
    public String[] getDishesIdList() {
        return dishesIdList;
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

    public void setDishesIdList(String[] dishesIdList) {
        this.dishesIdList = dishesIdList;
    }
}
