package com.selreren.orderproject.bean;

/**
 * Request body for confirming cart lines as an order. The delivery fields are sent for take-out
 * orders only.
 */
public class OrderRequestBean {
    /**
     * Only setters exist: nothing in this class reads the fields back.
     */
    private String userId;
    private String orderId;
    private String mobile;
    /**
     * Ids of the cart lines to confirm.
     */
    private String[] ids;
    /**
     * Set meal ids, kept apart from the cart line ids in ids.
     */
    private String[] setMealIdList;
    private boolean needsDelivery;
    /**
     * A primitive, so it stays 0.0 when needsDelivery is false and no amount is set.
     */
    private double deliveryAmount;
    /**
     * Epoch milliseconds.
     */
    private long expectDeliveryAt;
    private String sourceId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setSetMealIdList(String[] setMealIdList) {
        this.setMealIdList = setMealIdList;
    }

    public void setNeedsDelivery(boolean needsDelivery) {
        this.needsDelivery = needsDelivery;
    }

    public void setDeliveryAmount(double deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public void setExpectDeliveryAt(long expectDeliveryAt) {
        this.expectDeliveryAt = expectDeliveryAt;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
