package com.selreren.orderproject.bean.takeaway;

/**
 * Payment page link for an order, opened in TaPayWebViewActivity.
 */
public class PayUrlBean {

    /**
     * Null until filled from the answer; check it before opening the page.
     */
    public String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
