/*
 * Holds a table reservation: a diner count, start and end times, the reserving person's name,
 * mobile and remark, and the ids of the tables wanted. It is a Serializable mutable holder with
 * public fields and direct getters and setters.
 */
package com.selreren.orderproject.bean.request;

import java.io.Serializable;
import java.util.List;

public class ReservationRequset implements Serializable {
    /**
     * Times and diner count are Strings, so no ordering of start before end is enforced here;
     * table ids are Integers, unlike the String ids used in the other requests.
     */
    public String dinerCount;
    public String endTime;
    public String mobile;
    public String remark;
    public String startTime;
    public List<Integer> tableIdList;
    public String username;

    public String getDinerCount() {
        return dinerCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<Integer> getTableIdList() {
        return tableIdList;
    }

    public String getUsername() {
        return username;
    }

    public void setDinerCount(String dinerCount) {
        this.dinerCount = dinerCount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTableIdList(List<Integer> tableIdList) {
        this.tableIdList = tableIdList;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
