package com.selreren.orderproject.bean;

/**
 * The answer to a reservation. Declares no fields, since no caller reads one.
 */
public class ReservationSuccessBean {
}
