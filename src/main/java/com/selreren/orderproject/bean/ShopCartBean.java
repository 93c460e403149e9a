/*
 * Holds one cart response as four lists of ShopCartDishBean plus the currentUserOpen flag. Two
 * lists are for dishes and set meals, and two more use the "other" names. Every accessor only
 * reads or replaces a field, with no copying and no null handling, so callers share the list
 * objects. Each "other" list has two getter names and two setter names, and both names of a pair
 * use the same field.
 */
package com.selreren.orderproject.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCartBean implements Serializable {

    public List<ShopCartDishBean> dishesList;
    public List<ShopCartDishBean> setMealList;
    public List<ShopCartDishBean> otherDishesList;
    public List<ShopCartDishBean> otherSetMealList;
    public boolean currentUserOpen;

    public List<ShopCartDishBean> getDishesList() {
        return dishesList;
    }

    /**
     * Reads the same field as getOtherDishesList, so both names return the identical list object.
     */
    public List<ShopCartDishBean> getOtherCartDishesList() {
        return otherDishesList;
    }

    public List<ShopCartDishBean> getOtherCartSetMealDishesList() {
        return otherSetMealList;
    }

    public List<ShopCartDishBean> getOtherDishesList() {
        return otherDishesList;
    }

    public List<ShopCartDishBean> getOtherSetMealList() {
        return otherSetMealList;
    }

    public List<ShopCartDishBean> getSetMealList() {
        return setMealList;
    }

    public boolean isCurrentUserOpen() {
        return currentUserOpen;
    }

    public void setCurrentUserOpen(boolean currentUserOpen) {
        this.currentUserOpen = currentUserOpen;
    }

    public void setDishesList(List<ShopCartDishBean> dishesList) {
        this.dishesList = dishesList;
    }

    /**
     * Writes the same field as setOtherDishesList, so whichever of the two is called last decides
     * the value.
     */
    public void setOtherCartDishesList(List<ShopCartDishBean> otherDishesList) {
        this.otherDishesList = otherDishesList;
    }

    public void setOtherCartSetMealDishesList(List<ShopCartDishBean> otherSetMealList) {
        this.otherSetMealList = otherSetMealList;
    }

    public void setOtherDishesList(List<ShopCartDishBean> otherDishesList) {
        this.otherDishesList = otherDishesList;
    }

    public void setOtherSetMealList(List<ShopCartDishBean> otherSetMealList) {
        this.otherSetMealList = otherSetMealList;
    }

    public void setSetMealList(List<ShopCartDishBean> setMealList) {
        this.setMealList = setMealList;
    }
}
