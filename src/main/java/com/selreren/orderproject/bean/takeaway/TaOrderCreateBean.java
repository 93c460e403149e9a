/*
 * Pairs an order id with a pay URL as two public strings, each with a plain getter and setter.
 */
package com.selreren.orderproject.bean.takeaway;

public class TaOrderCreateBean {

    public String orderId;
    public String payUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
