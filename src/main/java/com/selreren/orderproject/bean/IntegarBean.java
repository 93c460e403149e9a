/*
 * Holds one points record: a bill number, two point amounts as doubles, a creation time kept as
 * text, and untyped operator and remark values. Every field is public and can also be reached
 * through getters and setters that pass values through unchanged.
 */
package com.selreren.orderproject.bean;

public class IntegarBean {
    /**
     * billNo : SO1804140112494644
     * changePoints : 685.0
     * createdAt : 2018-04-14 15:07:06
     * operator : null
     * points : 688.0
     * remark : null
     */

    public String billNo;
    public double changePoints;
    public String createdAt;
    /**
     * Typed Object, as is remark, so any value or null fits here; readers must check the runtime
     * type before casting.
     */
    public Object operator;
    public double points;
    public Object remark;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public double getChangePoints() {
        return changePoints;
    }

    public void setChangePoints(double changePoints) {
        this.changePoints = changePoints;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Object getOperator() {
        return operator;
    }

    public void setOperator(Object operator) {
        this.operator = operator;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }
}
