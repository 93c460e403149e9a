package com.selreren.orderproject.takeaway.shop.utils;

/**
 * How a shop can hand over an order: delivered, picked up by the customer, both, or not at all.
 */
public enum TakeawayTypeEnum {
    /**
     * A shop that neither delivers nor lets customers pick up.
     */
    NOT_ANY,
    ONLY_DELIVERY,
    ONLY_SELF,
    BOTH_DELIVERY_SELF
}
