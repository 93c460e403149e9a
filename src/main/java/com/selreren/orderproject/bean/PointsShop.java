package com.selreren.orderproject.bean;

/**
 * The user's points at one merchant.
 */
public class PointsShop {
    private String customerId;
    /**
     * A double, so points may be fractional and sums may show rounding.
     */
    private double points;

    public String getCustomerId() {
        return customerId;
    }

    public double getPoints() {
        return points;
    }
}
