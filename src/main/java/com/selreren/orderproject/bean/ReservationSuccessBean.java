package com.selreren.orderproject.bean;

/**
 * The answer to a reservation: the id of the reservation made.
 */
public class ReservationSuccessBean {
    /**
     * Id of the reservation just made; no setter, so null until filled.
     */
    private String id;

    public String getId() {
        return id;
    }
}
