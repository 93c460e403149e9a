/*
 * Holds the data of one opened table: seat and table counts, state and time strings, table
 * identifiers, a password, order id and number, diner count, seat price, a combined flag, a menu
 * type and an untyped dish list. Each public field has a getter and setter that pass values
 * through unchanged. Counts, price and flag are primitives, so any value never set reads as 0, 0.0
 * or false, while the strings and the list stay null.
 */
package com.selreren.orderproject.bean;

import java.util.List;

public class OpenTableResultBean {
    /**
     * maxSeatCount and seatCount are independent ints; nothing here checks that seatCount stays
     * within maxSeatCount.
     */
    public int maxSeatCount;
    public int seatCount;
    public String state;
    public String startTime;
    public int tableCount;
    public String tableNo;
    public String tableUsingId;
    /**
     * Kept as one String, unlike the dish list, so no element structure is imposed on the ids.
     */
    public String tableIds;
    public String password;
    public String orderId;
    /**
     * Separate from seatCount; nothing in this class links diner and seat counts.
     */
    public int dinerCount;
    public double seatPrice;
    /**
     * Defaults to false; its getter uses the isCombined boolean naming form.
     */
    public boolean combined;



    public int getMaxSeatCount() {
        return maxSeatCount;
    }

    public void setMaxSeatCount(int maxSeatCount) {
        this.maxSeatCount = maxSeatCount;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTableCount() {
        return tableCount;
    }

    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public String getTableUsingId() {
        return tableUsingId;
    }

    public void setTableUsingId(String tableUsingId) {
        this.tableUsingId = tableUsingId;
    }

    public String getTableIds() {
        return tableIds;
    }

    public void setTableIds(String tableIds) {
        this.tableIds = tableIds;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    /**
     * combined : false
     * dinerCount : 0
     * endTime :
     * maxSeatCount : 0
     * menuType : HeiTong
     * orderDishesList : []
     * orderId : FD101812251803246133
     * orderNo : SO1812251803242055
     * password : 1587
     * seatCount : 0
     * seatPrice : 0.0
     * startTime : 2018-12-25 18:03:24
     * state : open
     * tableCount : 1
     * tableIds :
     * tableNo : 2
     * tableUsingId : 2
     */

    public String endTime;
    /**
     * endTime and menuType are stored as given; no format or allowed set of values is checked
     * here.
     */
    public String menuType;
    public String orderNo;
    /**
     * Wildcard element type: elements read through getOrderDishesList() are only known as Object,
     * and nothing but null can be added through this reference, so callers cast each element.
     */
    public List<?> orderDishesList;


    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }


    public List<?> getOrderDishesList() {
        return orderDishesList;
    }

    /**
     * Keeps the caller's list reference and accepts any element type, so later changes to that
     * list show through the getter.
     */
    public void setOrderDishesList(List<?> orderDishesList) {
        this.orderDishesList = orderDishesList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getDinerCount() {
        return dinerCount;
    }

    public void setDinerCount(int dinerCount) {
        this.dinerCount = dinerCount;
    }


    public double getSeatPrice() {
        return seatPrice;
    }

    public void setSeatPrice(double seatPrice) {
        this.seatPrice = seatPrice;
    }

    public boolean isCombined() {
        return combined;
    }

    public void setCombined(boolean combined) {
        this.combined = combined;
    }
}
