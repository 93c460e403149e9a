package com.selreren.orderproject.bean.takeaway;

/**
 * Delivery fee answer for an address (v1/user_address/delivery_amount). No screen reads its
 * fields yet, so it carries none.
 */
public class ResponseDeliveryAmount {
}
