package com.selreren.orderproject.bean;

/**
 * A reservation of the reservation list. Declares no fields, since no caller reads one.
 */
public class ReservationOrderBean {
}
