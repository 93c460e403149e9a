package com.selreren.orderproject.bean;

/**
 * A merchant of the reservation lists. Declares no fields, since no caller reads one.
 */
public class MerchantListBean {
}
