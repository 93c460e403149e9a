/*
 * Full detail of one seated table or set of combined tables. It holds identifiers, the order
 * number, state and menu, seat and table counts, and per-adult and per-child prices. It also holds
 * times, party counts, a first-order flag, the allergen list and the dishes already ordered.
 * Accessors only move values in and out, and no totals are computed here. Because the class is
 * Serializable, the element types of both lists are written along with it.
 */
package com.selreren.orderproject.bean;

import java.io.Serializable;
import java.util.List;

public class TableDetailBean implements Serializable {

   public String tableNo;
   /**
    * The name is plural but the value is a single String; any separator format comes from whoever
    * fills it, not from this class.
    */
   public String tableIds;
   public String orderId;
   public String orderNo;
   public String password;
   public String state;
   public String menuId;
   public String menuType;
   /**
    * seatCount, tableCount and maxSeatCount are doubles here, while TableBean uses ints. A value
    * of 4 reads back as 4.0 and needs a cast such as (int) getSeatCount() where an int is
    * expected.
    */
   public double seatCount;
   public double seatPrice;
   public String startTime;
   public String endTime;
   public int adultCount;
   public int childCount;
   /**
    * These are unit prices per person, and nothing here multiplies them by adultCount or
    * childCount. For example, 2 adults at 10.5 only become 21.0 if a caller computes it.
    */
   public double adultPrice;
   public double childPrice;
   public double tableCount;
   public double maxSeatCount;
   public int dinerCount;
   public boolean combined;
   public boolean isFirstOrder;//true表示内容没有点过餐。false表示有过
   public List<ScanCodeBean.AllergenListBean> allergenList;

   /**
    * Dishes already on the order, as DishListBean.DishesListBean entries; null until set.
    */
   public List<DishListBean.DishesListBean> orderDishesList;

   public int getAdultCount() {
      return adultCount;
   }

   public double getAdultPrice() {
      return adultPrice;
   }

   public List<ScanCodeBean.AllergenListBean> getAllergenList() {
      return allergenList;
   }

   public int getChildCount() {
      return childCount;
   }

   public double getChildPrice() {
      return childPrice;
   }

   public int getDinerCount() {
      return dinerCount;
   }

   public String getEndTime() {
      return endTime;
   }

   public double getMaxSeatCount() {
      return maxSeatCount;
   }

   public String getMenuId() {
      return menuId;
   }

   public String getMenuType() {
      return menuType;
   }

   public List<DishListBean.DishesListBean> getOrderDishesList() {
      return orderDishesList;
   }

   public String getOrderId() {
      return orderId;
   }

   public String getOrderNo() {
      return orderNo;
   }

   public String getPassword() {
      return password;
   }

   public double getSeatCount() {
      return seatCount;
   }

   public double getSeatPrice() {
      return seatPrice;
   }

   public String getStartTime() {
      return startTime;
   }

   public String getState() {
      return state;
   }

   public double getTableCount() {
      return tableCount;
   }

   public String getTableIds() {
      return tableIds;
   }

   public String getTableNo() {
      return tableNo;
   }

   public boolean isCombined() {
      return combined;
   }

   public boolean isFirstOrder() {
      return isFirstOrder;
   }

   public void setAdultCount(int adultCount) {
      this.adultCount = adultCount;
   }

   public void setAdultPrice(double adultPrice) {
      this.adultPrice = adultPrice;
   }

   public void setAllergenList(List<ScanCodeBean.AllergenListBean> allergenList) {
      this.allergenList = allergenList;
   }

   public void setChildCount(int childCount) {
      this.childCount = childCount;
   }

   public void setChildPrice(double childPrice) {
      this.childPrice = childPrice;
   }

   public void setCombined(boolean combined) {
      this.combined = combined;
   }

   public void setDinerCount(int dinerCount) {
      this.dinerCount = dinerCount;
   }

   public void setEndTime(String endTime) {
      this.endTime = endTime;
   }

   /**
    * The setter and getter name the property firstOrder while the field is isFirstOrder, so
    * field-based and accessor-based mapping see different names.
    */
   public void setFirstOrder(boolean firstOrder) {
      isFirstOrder = firstOrder;
   }

   public void setMaxSeatCount(double maxSeatCount) {
      this.maxSeatCount = maxSeatCount;
   }

   public void setMenuId(String menuId) {
      this.menuId = menuId;
   }

   public void setMenuType(String menuType) {
      this.menuType = menuType;
   }

   public void setOrderDishesList(List<DishListBean.DishesListBean> orderDishesList) {
      this.orderDishesList = orderDishesList;
   }

   public void setOrderId(String orderId) {
      this.orderId = orderId;
   }

   public void setOrderNo(String orderNo) {
      this.orderNo = orderNo;
   }

   public void setPassword(String password) {
      this.password = password;
   }

   public void setSeatCount(double seatCount) {
      this.seatCount = seatCount;
   }

   public void setSeatPrice(double seatPrice) {
      this.seatPrice = seatPrice;
   }

   public void setStartTime(String startTime) {
      this.startTime = startTime;
   }

   public void setState(String state) {
      this.state = state;
   }

   public void setTableCount(double tableCount) {
      this.tableCount = tableCount;
   }

   public void setTableIds(String tableIds) {
      this.tableIds = tableIds;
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

   /**
    * The field is declared after the methods, which has no effect because Java resolves fields
    * anywhere in the class body; it defaults to null.
    */
   public String tableUsingId;

}
