/*
 * Gathers every value of one order commit in public fields, set together by a single
 * fifteen-argument constructor. Afterwards only mobile has a setter, but because all fields are
 * public any of them can also be assigned directly.
 */
package com.selreren.orderproject.bean.takeaway;

import java.util.List;

public class TaRequestCommitOrderBean {

    public String merchantId;
    public String menuId;
    public String userArriveAt;
    public String userAddressId;
    public String deliveryType;
    public String invoiceId;
    public List<String> setMealCartIdList;
    public List<String> dishesCartIdList;
    public double deliveryAmount;
    public String expectDeliveryAt;
    public String mobile;
    public List<String> couponIdList;
    public String remark;
    public double packingAmount;
    public String paymentMode;
    /**
     * Parameter order differs from field order. userAddressId comes before invoiceId and
     * deliveryType, and userArriveAt follows remark. With many adjacent String parameters, a
     * swapped argument still compiles. The lists are stored as the same references, not copied,
     * and no argument is checked for null.
     */
    public TaRequestCommitOrderBean(String merchantId, String menuId, String userAddressId, String invoiceId, String deliveryType, List<String> setMealCartIdList, List<String> dishesCartIdList, double deliveryAmount, String expectDeliveryAt, String mobile, List<String> couponIdList, String remark, String userArriveAt ,double packingAmount, String paymentMode) {
        this.merchantId = merchantId;
        this.menuId = menuId;
        this.userAddressId = userAddressId;
        this.invoiceId = invoiceId;
        this.deliveryType = deliveryType;
        this.setMealCartIdList = setMealCartIdList;
        this.dishesCartIdList = dishesCartIdList;
        this.deliveryAmount = deliveryAmount;
        this.expectDeliveryAt = expectDeliveryAt;
        this.mobile = mobile;
        this.couponIdList = couponIdList;
        this.remark = remark;
        this.userArriveAt = userArriveAt;
        this.packingAmount = packingAmount;
        this.paymentMode = paymentMode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
