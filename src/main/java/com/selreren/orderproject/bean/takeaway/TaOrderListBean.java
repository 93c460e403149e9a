package com.selreren.orderproject.bean.takeaway;

import java.util.List;

/**
 * One page of the user's takeaway orders; total is the number of orders over all pages.
 */
public class TaOrderListBean {

    /**
     * While the count loaded so far is below total, more pages remain.
     */
    public int total;
    public List<TaOrderBean> list;

    public List<TaOrderBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
