/*
 * Describes one cart line: ids, name and alias, two prices, a count and total, table and diner
 * counts, a remark, a nested DishesTypeBean, and three lists of ScanCodeBean.AllergenListBean. For
 * a set meal, it also holds the component lines as further ShopCartDishBean instances. All members
 * are public fields with plain get/set pairs that store and return references unchanged. Because
 * the class is Serializable, Java serialization writes the whole object graph at once, nested type
 * and component lines included.
 */
package com.selreren.orderproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class's members; adding, removing
 * or retyping a field makes earlier serialized copies fail to deserialize.
 */
public class ShopCartDishBean implements Serializable {

   /**
    * Fields are public and also have accessors, so code may skip the setters, and neither path
    * checks values.
    */
   public String id;
   public String userId;
   public String dishesId;
   public String dishesName;
   public String dishesAlias;
   /**
    * Prices and totalAmount are binary doubles, so a sum such as 0.1 + 0.2 yields
    * 0.30000000000000004 rather than 0.3.
    */
   public double discountPrice;
   public double originalPrice;
   public boolean currentPrice;
   /**
    * Primitive counts default to 0 when never set, so a missing value looks the same as a real
    * zero; the same holds for adultCount, childCount and dinerCount.
    */
   public int count;
   public double totalAmount;
   /**
    * state and updatedAt stay as raw strings; nothing here parses them or checks their format.
    */
   public String state;
   public String updatedAt;
   public String tableNo;
   public String dishesCode;
   public int adultCount;
   public int childCount;
   public int dinerCount;
   public String remark;
   /**
    * DishesTypeBean must stay Serializable; if it were not, serializing this object while the
    * field is non-null would throw NotSerializableException.
    */
   public DishesTypeBean dishesType;
   public List<ScanCodeBean.AllergenListBean> removeIngredientList;
   public List<ScanCodeBean.AllergenListBean> addIngredientList;
   public List<ScanCodeBean.AllergenListBean> tasteList;
   /**
    * The structure is recursive: each set-meal component is itself a ShopCartDishBean that may
    * carry its own lists, so walking it needs recursion or a stack. A null value means no
    * components were set.
    */
   public List<ShopCartDishBean> setMealDishesDetails;

   public List<ScanCodeBean.AllergenListBean> getAddIngredientList() {
      return addIngredientList;
   }

   public int getAdultCount() {
      return adultCount;
   }

   public int getChildCount() {
      return childCount;
   }

   public int getCount() {
      return count;
   }

   public int getDinerCount() {
      return dinerCount;
   }

   public double getDiscountPrice() {
      return discountPrice;
   }

   public String getDishesAlias() {
      return dishesAlias;
   }

   public String getDishesCode() {
      return dishesCode;
   }

   public String getDishesId() {
      return dishesId;
   }

   public String getDishesName() {
      return dishesName;
   }

   public DishesTypeBean getDishesType() {
      return dishesType;
   }

   public String getId() {
      return id;
   }

   public double getOriginalPrice() {
      return originalPrice;
   }

   public String getRemark() {
      return remark;
   }

   public List<ScanCodeBean.AllergenListBean> getRemoveIngredientList() {
      return removeIngredientList;
   }

   /**
    * Returns the live list, so changes made by the caller change this object.
    */
   public List<ShopCartDishBean> getSetMealDishesDetails() {
      return setMealDishesDetails;
   }

   public String getState() {
      return state;
   }

   public String getTableNo() {
      return tableNo;
   }

   public List<ScanCodeBean.AllergenListBean> getTasteList() {
      return tasteList;
   }

   public double getTotalAmount() {
      return totalAmount;
   }

   public String getUpdatedAt() {
      return updatedAt;
   }

   public String getUserId() {
      return userId;
   }

   public boolean isCurrentPrice() {
      return currentPrice;
   }

   public void setAddIngredientList(List<ScanCodeBean.AllergenListBean> addIngredientList) {
      this.addIngredientList = addIngredientList;
   }

   public void setAdultCount(int adultCount) {
      this.adultCount = adultCount;
   }

   public void setChildCount(int childCount) {
      this.childCount = childCount;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public void setCurrentPrice(boolean currentPrice) {
      this.currentPrice = currentPrice;
   }

   public void setDinerCount(int dinerCount) {
      this.dinerCount = dinerCount;
   }

   public void setDiscountPrice(double discountPrice) {
      this.discountPrice = discountPrice;
   }

   public void setDishesAlias(String dishesAlias) {
      this.dishesAlias = dishesAlias;
   }

   public void setDishesCode(String dishesCode) {
      this.dishesCode = dishesCode;
   }

   public void setDishesId(String dishesId) {
      this.dishesId = dishesId;
   }

   public void setDishesName(String dishesName) {
      this.dishesName = dishesName;
   }

   public void setDishesType(DishesTypeBean dishesType) {
      this.dishesType = dishesType;
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setOriginalPrice(double originalPrice) {
      this.originalPrice = originalPrice;
   }

   public void setRemark(String remark) {
      this.remark = remark;
   }

   public void setRemoveIngredientList(List<ScanCodeBean.AllergenListBean> removeIngredientList) {
      this.removeIngredientList = removeIngredientList;
   }

   public void setSetMealDishesDetails(List<ShopCartDishBean> setMealDishesDetails) {
      this.setMealDishesDetails = setMealDishesDetails;
   }

   public void setState(String state) {
      this.state = state;
   }

   public void setTableNo(String tableNo) {
      this.tableNo = tableNo;
   }

   public void setTasteList(List<ScanCodeBean.AllergenListBean> tasteList) {
      this.tasteList = tasteList;
   }

   public void setTotalAmount(double totalAmount) {
      this.totalAmount = totalAmount;
   }

   public void setUpdatedAt(String updatedAt) {
      this.updatedAt = updatedAt;
   }

   public void setUserId(String userId) {
      this.userId = userId;
   }

   /**
    * Dish category attached to a cart line: an id, a name and an active flag with plain accessors.
    * It is Serializable so that it can be written inside the enclosing ShopCartDishBean.
    */
   public static class DishesTypeBean implements Serializable {

      public String id;
      public String name;
      public boolean active;

      public String getId() {
         return id;
      }

      public String getName() {
         return name;
      }

      public boolean isActive() {
         return active;
      }

      public void setActive(boolean active) {
         this.active = active;
      }

      public void setId(String id) {
         this.id = id;
      }

      public void setName(String name) {
         this.name = name;
      }
   }
}
