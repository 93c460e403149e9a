package com.selreren.orderproject.bean.takeaway;

/**
 * One merchant in the user's takeaway favourites list (v1/user_favorite_merchant/list), as
 * TaCollectActivity shows it.
 */
public class CollectListBean {
    public String merchantId;
    public String merchantName;
    public String merchantAddress;
    public String logoUrl;
    public double score;
}
