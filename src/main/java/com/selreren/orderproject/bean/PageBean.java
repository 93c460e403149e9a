package com.selreren.orderproject.bean;

/**
 * One page of a paged list of T. Declares no fields, since no caller reads one.
 */
public class PageBean<T> {
}
