package com.selreren.orderproject.bean.takeaway;

/**
 * Cart line after a dish was added or taken away; count is the quantity now in the cart.
 */
public class TaAddSubDishesResponseBean {

    /**
     * A count of 0 means no piece of that dish is left in the cart.
     */
    public int count;

    public int getCount() {
        return count;
    }
}
