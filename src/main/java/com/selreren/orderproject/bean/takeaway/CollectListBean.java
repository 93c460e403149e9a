package com.selreren.orderproject.bean.takeaway;

/**
 * One merchant in the user's takeaway favourites list (v1/user_favorite_merchant/list).
 */
public class CollectListBean {
    /**
     * No setters: both fields come only from the list answer.
     */
    private String merchantId;
    private String merchantName;

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }
}
