/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.selreren.orderproject.bean;

public class MerchantMerchandiseBean {
}
