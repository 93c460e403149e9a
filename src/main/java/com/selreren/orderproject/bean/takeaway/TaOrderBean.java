/*
 * Holds one order's summary as plain data: the order id, the merchant's id, name and logo, a state
 * string, an amount, and a dish count with a dish name. Each getter and setter only copies a
 * value, so no rule ties dishesCount to dishesName or checks amount.
 */
package com.selreren.orderproject.bean.takeaway;

public class TaOrderBean {

    public String orderId;
    public String merchantId;
    public String merchantName;
    /**
     * state is a free String; no set of allowed values is checked here.
     */
    public String state;
    public double amount;
    public String merchantLogo;
    public int dishesCount;
    public String dishesName;

    public double getAmount() {
        return amount;
    }

    public int getDishesCount() {
        return dishesCount;
    }

    public String getDishesName() {
        return dishesName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getState() {
        return state;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDishesCount(int dishesCount) {
        this.dishesCount = dishesCount;
    }

    public void setDishesName(String dishesName) {
        this.dishesName = dishesName;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setState(String state) {
        this.state = state;
    }
}
