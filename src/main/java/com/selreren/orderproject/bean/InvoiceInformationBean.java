/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.selreren.orderproject.bean;

public class InvoiceInformationBean {
}
