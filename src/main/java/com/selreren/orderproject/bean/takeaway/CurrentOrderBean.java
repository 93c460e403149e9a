package com.selreren.orderproject.bean.takeaway;

/**
 * The user's takeaway order in progress, as the bar at the bottom of the shop list shows it.
 */
public class CurrentOrderBean {

    public String orderId;
    public String merchantName;
    public String merchantLogo;
    public String state;
    /**
     * Raw time string (yyyy-MM-dd'T'HH:mm:ss.SSSZ); may be null.
     */
    public String expectArriveTime;

    /**
     * May return null; with SimpleDateFormat the trailing Z in the pattern matches an offset like
     * +0800.
     */
    public String getExpectArriveTime() {
        return expectArriveTime;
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
}
