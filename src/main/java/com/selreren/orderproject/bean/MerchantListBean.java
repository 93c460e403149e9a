package com.selreren.orderproject.bean;

/**
 * A merchant of the reservation lists (nearby, history, keyword search).
 */
public class MerchantListBean {
    /**
     * One shape serves all three lists; there are no setters, so values come only from the answer.
     */
    private String id;
    private String name;
    private String image;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }
}
