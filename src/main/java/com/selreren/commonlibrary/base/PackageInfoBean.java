/*
 * Carries the state of a takeout order as a bean with public fields plus matching getters and
 * setters, and toString renders every field for logging. Ids, client type and state are typed
 * String. Amounts, flags, times, source, remark and delivery are typed Object, so they hold
 * whatever value is assigned, and readers must test or cast the runtime type before using one as a
 * number, boolean or time. Nothing is converted or validated on the way in or out.
 */
package com.selreren.commonlibrary.base;

public class PackageInfoBean {

    public String takeoutId;
    public String takeoutNo;
    public String menuId;
    public String orderId;
    /**
     * Amounts are Object rather than a numeric type, so summing or comparing them needs a cast
     * first, and null means the value was never set.
     */
    public Object totalAmount;
    public Object paidCompleted;
    public Object unpaidAmount;
    public String state;
    public Object sourceId;
    public Object source;
    public String clientType;
    /**
     * Flags such as needsDelivery and instant are Object too, so a boolean arrives boxed, if at
     * all, and a null check is needed before unboxing.
     */
    public Object needsDelivery;
    /**
     * Times are untyped here, so their format depends entirely on whatever value was assigned.
     */
    public Object expectDeliveryAt;
    public Object instant;
    public Object deliveredAt;
    public Object receivedAt;
    public Object orderTime;
    public Object remark;
    /**
     * Declared as a plain Object, so any nested delivery structure stays opaque to this class.
     */
    public Object delivery;

    public String getClientType() {
        return clientType;
    }

    public Object getDeliveredAt() {
        return deliveredAt;
    }

    public Object getDelivery() {
        return delivery;
    }

    public Object getExpectDeliveryAt() {
        return expectDeliveryAt;
    }

    public Object getInstant() {
        return instant;
    }

    public String getMenuId() {
        return menuId;
    }

    public Object getNeedsDelivery() {
        return needsDelivery;
    }

    public String getOrderId() {
        return orderId;
    }

    public Object getOrderTime() {
        return orderTime;
    }

    public Object getPaidCompleted() {
        return paidCompleted;
    }

    public Object getReceivedAt() {
        return receivedAt;
    }

    public Object getRemark() {
        return remark;
    }

    public Object getSource() {
        return source;
    }

    public Object getSourceId() {
        return sourceId;
    }

    public String getState() {
        return state;
    }

    public String getTakeoutId() {
        return takeoutId;
    }

    public String getTakeoutNo() {
        return takeoutNo;
    }

    /**
     * Returns the stored Object as is, with no conversion to a number.
     */
    public Object getTotalAmount() {
        return totalAmount;
    }

    public Object getUnpaidAmount() {
        return unpaidAmount;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setDeliveredAt(Object deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public void setDelivery(Object delivery) {
        this.delivery = delivery;
    }

    public void setExpectDeliveryAt(Object expectDeliveryAt) {
        this.expectDeliveryAt = expectDeliveryAt;
    }

    public void setInstant(Object instant) {
        this.instant = instant;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setNeedsDelivery(Object needsDelivery) {
        this.needsDelivery = needsDelivery;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(Object orderTime) {
        this.orderTime = orderTime;
    }

    public void setPaidCompleted(Object paidCompleted) {
        this.paidCompleted = paidCompleted;
    }

    public void setReceivedAt(Object receivedAt) {
        this.receivedAt = receivedAt;
    }

    /**
     * Accepts any Object, unlike the String remark in DishesRequestBean.
     */
    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public void setSourceId(Object sourceId) {
        this.sourceId = sourceId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTakeoutId(String takeoutId) {
        this.takeoutId = takeoutId;
    }

    public void setTakeoutNo(String takeoutNo) {
        this.takeoutNo = takeoutNo;
    }

    public void setTotalAmount(Object totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUnpaidAmount(Object unpaidAmount) {
        this.unpaidAmount = unpaidAmount;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and Object fields are not, and a null prints
        // as null: takeoutId "T1" with a null totalAmount gives takeoutId='T1', totalAmount=null.
        return "PackageInfoBean{" +
                "takeoutId='" + takeoutId + '\'' +
                ", takeoutNo='" + takeoutNo + '\'' +
                ", menuId='" + menuId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", totalAmount=" + totalAmount +
                ", paidCompleted=" + paidCompleted +
                ", unpaidAmount=" + unpaidAmount +
                ", state='" + state + '\'' +
                ", sourceId=" + sourceId +
                ", source=" + source +
                ", clientType='" + clientType + '\'' +
                ", needsDelivery=" + needsDelivery +
                ", expectDeliveryAt=" + expectDeliveryAt +
                ", instant=" + instant +
                ", deliveredAt=" + deliveredAt +
                ", receivedAt=" + receivedAt +
                ", orderTime=" + orderTime +
                ", remark=" + remark +
                ", delivery=" + delivery +
                '}';
    }
}
