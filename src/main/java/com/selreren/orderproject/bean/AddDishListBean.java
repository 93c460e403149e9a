package com.selreren.orderproject.bean;

import java.io.Serializable;

/**
 * The dish line that adding to the cart or asking for a random discount answers with. Serializable
 * because DiscountDialog keeps it in its arguments.
 */
public class AddDishListBean implements Serializable {
    private String id;
    private String dishesName;
    /**
     * For an ordinary menu; a group menu uses the InGroup pair instead.
     */
    private double discountPrice;
    private double originalPrice;
    /**
     * Prices that apply when the menu type is a group menu.
     */
    private double discountPriceInGroup;
    private double originalPriceInGroup;
    /**
     * How many more random discounts may be asked for; negative when the answer carries none.
     */
    private int remainDiscountTimes;

    public String getId() {
        return id;
    }

    public String getDishesName() {
        return dishesName;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getDiscountPriceInGroup() {
        return discountPriceInGroup;
    }

    public double getOriginalPriceInGroup() {
        return originalPriceInGroup;
    }

    /**
     * Test > 0 before offering another try: 0 means none left, and a negative value carries no
     * count.
     */
    public int getRemainDiscountTimes() {
        return remainDiscountTimes;
    }
}
