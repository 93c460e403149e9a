package com.selreren.orderproject.bean.takeaway;

/**
 * One merchant in the user's takeaway favourites list (v1/user_favorite_merchant/list).
 */
public class CollectListBean {
    private String merchantName;

    public String getMerchantName() {
        return merchantName;
    }
}
