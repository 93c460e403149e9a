/*
 * Read-only holder for one reservation's details: the merchant's id, name, phone, address and map
 * coordinates, together with the booked table, party size, start time and state. It has no
 * constructor or setters, so callers only read it through the getters. Any field that nothing
 * fills keeps the Java default: null for text, 0 for dinerCount and startTime, and 0.0 for the
 * coordinates.
 */
package com.selreren.orderproject.bean;

/**
 * One reservation in detail.
 */
public class ReservationDetailBean {
    private String merchantId;
    private String merchantName;
    private String merchantPhone;
    private String address;
    private double latitude;
    private double longitude;
    private String tableNo;
    private int dinerCount;
    /**
     * Epoch milliseconds (ReservationDetailActivity formats it with DateFormatter.format(long)).
     */
    private long startTime;
    /**
     * One of "processing", "started", "canceled", "absent", "finished".
     */
    private String state;

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTableNo() {
        return tableNo;
    }

    public int getDinerCount() {
        return dinerCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }
}
