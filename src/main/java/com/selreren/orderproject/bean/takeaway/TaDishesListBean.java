/*
 * Read-only summary of one dish listed under a takeaway menu type: its id, name, image, price, and
 * whether custom ingredients are enabled. The getters return the fields as stored, so a field
 * nothing filled reads as null, 0.0 or false.
 */
package com.selreren.orderproject.bean.takeaway;

/**
 * A single dish of a takeaway menu type (TaMenuBean.TaMenuTypeListBean.dishesList).
 */
public class TaDishesListBean {

    public String id;
    public String name;
    public String image;
    public double price;
    public boolean enableCustomIngredient;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public boolean isEnableCustomIngredient() {
        return enableCustomIngredient;
    }
}
