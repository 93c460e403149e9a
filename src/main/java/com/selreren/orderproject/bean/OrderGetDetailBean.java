package com.selreren.orderproject.bean;

/**
 * The answer to confirming the cart as an order.
 */
public class OrderGetDetailBean {
    /**
     * Held as text rather than a number, so it must be parsed before any arithmetic.
     */
    private String needsPayAmount;
    private String tableUsingId;
    /**
     * True when the order waits for the staff to check it.
     */
    private boolean needChecking;

    public String getNeedsPayAmount() {
        return needsPayAmount;
    }

    public String getTableUsingId() {
        return tableUsingId;
    }

    public boolean isNeedChecking() {
        return needChecking;
    }
}
