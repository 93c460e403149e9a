package com.selreren.orderproject.bean;

/**
 * The answer to registering or logging in. Declares no fields, since no caller reads one.
 */
public class RegisterResultBean {
}
