package com.selreren.orderproject.bean.takeaway;

/**
 * Request body for commenting on a takeaway order (v1/user_comment/create), as
 * TaMerchantCommentActivity fills it.
 */
public class RequestCreateCommentBean {
    public String orderId;
    public String merchantId;
    /**
     * A float, unlike the double amounts of the other takeaway beans.
     */
    public float merchantScore;
    public String content;
    public java.util.List<String> imageList;
}
