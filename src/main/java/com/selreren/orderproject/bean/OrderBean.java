/*
 * Empty class, distinct from the nested MenuTypeBean.OrderBean sharing its simple name.
 */
package com.selreren.orderproject.bean;

public class OrderBean {
}
