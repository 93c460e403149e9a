package com.selreren.orderproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for reserving tables, filled step by step on the reservation screens and handed on
 * in a Bundle.
 */
public class ReservationRequestBean implements Serializable {
    public String merchantId;
    public String dinerCount;
    /**
     * Epoch milliseconds as text, like endTime.
     */
    public String startTime;
    public String endTime;
    /**
     * The bean travels in a Bundle, so this list must be Serializable, e.g. ArrayList, or writing
     * it fails.
     */
    public List<String> tableIdList;
}
