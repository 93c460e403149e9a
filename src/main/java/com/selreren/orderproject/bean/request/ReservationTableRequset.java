/*
 * Carries the query inputs for finding reservable tables: a merchant id, a dining date, a start
 * time and a diner count, all as plain public Strings with direct getters and setters and no
 * validation.
 */
package com.selreren.orderproject.bean.request;

public class ReservationTableRequset {

    public String dinerCount;
    public String dinnerDate;
    public String merchantId;
    public String startTime;

    public String getDinerCount() {
        return dinerCount;
    }

    public String getDinnerDate() {
        return dinnerDate;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setDinerCount(String dinerCount) {
        this.dinerCount = dinerCount;
    }

    public void setDinnerDate(String dinnerDate) {
        this.dinnerDate = dinnerDate;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
