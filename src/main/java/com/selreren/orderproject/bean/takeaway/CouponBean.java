package com.selreren.orderproject.bean.takeaway;

import java.io.Serializable;

/**
 * A takeaway coupon; quota is the amount it takes off the order. Serializable, since the coupon
 * picker hands it back in an Intent.
 */
public class CouponBean implements Serializable {

    public String id;
    /**
     * A double: summing quotas can round, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double quota;

    public String getId() {
        return id;
    }

    public double getQuota() {
        return quota;
    }
}
