/*
 * Describes one table as listed. It holds the table id and number, seat limits, current order and
 * usage ids, state, and start and end times. It also holds the diner count, combined and display
 * flags, a password, a total amount and a reservation check. Each accessor reads or writes one
 * field directly, and no value is derived or checked. CheckReservedBean holds the nested
 * reservation data.
 */
package com.selreren.orderproject.bean;

import java.io.Serializable;

/**
 * 台尾详情
 */
public class TableBean {

   public String tableId;
   public String tableNo;
   /**
    * seatCount and maxSeatCount are independent ints; nothing here keeps seatCount at or below
    * maxSeatCount.
    */
   public int seatCount;
   public String orderId;
   public boolean active;
   public String tableUsingId;
   public int tableCount;
   public String menuType;
   public String state;
   /**
    * Start and end times stay as strings as received, so comparing them or doing arithmetic needs
    * parsing elsewhere.
    */
   public String startTime;
   public String endTime;
   public int maxSeatCount;
   public int dinerCount;
   public boolean combined;
   public boolean enabledShow;
   /**
    * Kept as plain text and returned unchanged by getPassword.
    */
   public String password;
   public double totalAmount;

   /**
    * Starts at 0, the same as the int default, so an object built without this value reads 0.
    */
   public int checkStatus=0;
   /**
    * Null unless it has been set, so callers must check for null before reading isReserved through
    * it.
    */
   public CheckReservedBean checkReserved;

   public CheckReservedBean getCheckReserved() {
      return checkReserved;
   }

   public int getCheckStatus() {
      return checkStatus;
   }

   public int getDinerCount() {
      return dinerCount;
   }

   public String getEndTime() {
      return endTime;
   }

   public int getMaxSeatCount() {
      return maxSeatCount;
   }

   public String getMenuType() {
      return menuType;
   }

   public String getOrderId() {
      return orderId;
   }

   public String getPassword() {
      return password;
   }

   public int getSeatCount() {
      return seatCount;
   }

   public String getStartTime() {
      return startTime;
   }

   public String getState() {
      return state;
   }

   public int getTableCount() {
      return tableCount;
   }

   public String getTableId() {
      return tableId;
   }

   public String getTableNo() {
      return tableNo;
   }

   public String getTableUsingId() {
      return tableUsingId;
   }

   public double getTotalAmount() {
      return totalAmount;
   }

   public boolean isActive() {
      return active;
   }

   public boolean isCombined() {
      return combined;
   }

   /**
    * The accessor names use enableShow while the field is enabledShow. Code that maps by field
    * sees enabledShow, and code that maps by getter and setter sees a property called enableShow.
    */
   public boolean isEnableShow() {
      return enabledShow;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public void setCheckReserved(CheckReservedBean checkReserved) {
      this.checkReserved = checkReserved;
   }

   public void setCheckStatus(int checkStatus) {
      this.checkStatus = checkStatus;
   }

   public void setCombined(boolean combined) {
      this.combined = combined;
   }

   public void setDinerCount(int dinerCount) {
      this.dinerCount = dinerCount;
   }

   public void setEnableShow(boolean enabledShow) {
      this.enabledShow = enabledShow;
   }

   public void setEndTime(String endTime) {
      this.endTime = endTime;
   }

   public void setMaxSeatCount(int maxSeatCount) {
      this.maxSeatCount = maxSeatCount;
   }

   public void setMenuType(String menuType) {
      this.menuType = menuType;
   }

   public void setOrderId(String orderId) {
      this.orderId = orderId;
   }

   public void setPassword(String password) {
      this.password = password;
   }

   public void setSeatCount(int seatCount) {
      this.seatCount = seatCount;
   }

   public void setStartTime(String startTime) {
      this.startTime = startTime;
   }

   public void setState(String state) {
      this.state = state;
   }

   public void setTableCount(int tableCount) {
      this.tableCount = tableCount;
   }

   public void setTableId(String tableId) {
      this.tableId = tableId;
   }

   public void setTableNo(String tableNo) {
      this.tableNo = tableNo;
   }

   public void setTableUsingId(String tableUsingId) {
      this.tableUsingId = tableUsingId;
   }

   public void setTotalAmount(double totalAmount) {
      this.totalAmount = totalAmount;
   }

   /**
    * Reservation status for a table: whether one exists, its diner count, date, id, latest time
    * and minutes, all stored as given. minutes is a string, so a value such as "15" must be parsed
    * before any arithmetic.
    */
   public static class CheckReservedBean implements Serializable {

      public boolean reserved;
      public int dinerCount;
      public String latestTime;
      public String reservationDate;

      public String reservationId;
      public String minutes;

      public int getDinerCount() {
         return dinerCount;
      }

      public String getLatestTime() {
         return latestTime;
      }

      public String getMinutes() {
         return minutes;
      }

      public String getReservationDate() {
         return reservationDate;
      }

      public String getReservationId() {
         return reservationId;
      }

      public boolean isReserved() {
         return reserved;
      }

      public void setDinerCount(int dinerCount) {
         this.dinerCount = dinerCount;
      }

      public void setLatestTime(String latestTime) {
         this.latestTime = latestTime;
      }

      public void setMinutes(String minutes) {
         this.minutes = minutes;
      }

      public void setReservationDate(String reservationDate) {
         this.reservationDate = reservationDate;
      }

      public void setReservationId(String reservationId) {
         this.reservationId = reservationId;
      }

      public void setReserved(boolean reserved) {
         this.reserved = reserved;
      }
   }
}
