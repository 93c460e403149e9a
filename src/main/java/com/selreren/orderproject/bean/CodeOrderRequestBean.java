package com.selreren.orderproject.bean;

/**
 * Request body for adding a dish to an order by its code.
 */
public class CodeOrderRequestBean {
    private String orderId;
    private String menuId;
    private String dishesCode;
    private int count;
    private String diningOrderId;

    /**
     * Private fields without accessors: everything is set here once and only a serializer reads
     * them.
     */
    public CodeOrderRequestBean(String orderId, String menuId, String dishesCode, int count,
                                String diningOrderId) {
        this.orderId = orderId;
        this.menuId = menuId;
        this.dishesCode = dishesCode;
        this.count = count;
        this.diningOrderId = diningOrderId;
    }
}
