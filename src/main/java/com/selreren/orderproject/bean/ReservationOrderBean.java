package com.selreren.orderproject.bean;

/**
 * A reservation of the reservation list.
 */
public class ReservationOrderBean {
    /**
     * No setters: filled only from the answer.
     */
    private String id;
    private String merchantName;
    private int dinerCount;
    /**
     * Epoch milliseconds.
     */
    private long startTime;
    /**
     * One of "processing", "started", "canceled", "absent", "finished".
     */
    private String state;

    public String getId() {
        return id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getDinerCount() {
        return dinerCount;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Compare with equals; the state is text, so a value outside the five listed matches none.
     */
    public String getState() {
        return state;
    }
}
