package com.selreren.orderproject.bean.takeaway;

import java.util.List;

/**
 * One merchant's part of the whole cart (v1/user_cart/list): its set meals and dishes, in the
 * same item types as TaCartOneBean, plus the charges and the merchant's details.
 */
public class TaAllCartOneBean {

    public String menuId;
    public String merchantId;
    public String merchantName;
    /**
     * Charges are doubles, so sums can round, e.g. 0.1 + 0.2 is 0.30000000000000004.
     */
    public double packageCharge;
    public double deliveryCharge;
    /**
     * Minimum order amount for delivery.
     */
    public double cost;
    public double totalAmount;
    public TaMerchantInfoBean merchantIntroResponseVO;
    /**
     * Reuses TaCartOneBean item types, so these lists can be set on a TaCartOneBean without
     * conversion.
     */
    public List<TaCartOneBean.SetMealListBean> setMealList;
    public List<TaCartOneBean.DishesListBean> dishesList;

    /**
     * E.g. a cost of 15.0 means a cart below 15.0 is not delivered.
     */
    public double getCost() {
        return cost;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public List<TaCartOneBean.DishesListBean> getDishesList() {
        return dishesList;
    }

    public String getMenuId() {
        return menuId;
    }

    public TaMerchantInfoBean getMerchantIntroResponseVO() {
        return merchantIntroResponseVO;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public double getPackageCharge() {
        return packageCharge;
    }

    public List<TaCartOneBean.SetMealListBean> getSetMealList() {
        return setMealList;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
