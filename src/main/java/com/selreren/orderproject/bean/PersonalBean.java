/*
 * Pairs a party size, kept as text, with whether it is currently picked.
 */
package com.selreren.orderproject.bean;

/**
 * One party size offered on the reservation screen.
 */
public class PersonalBean {
    private String num;
    private boolean select;

    /**
     * Leaves select at false, the Java default for a boolean field.
     */
    public PersonalBean(String num) {
        this.num = num;
    }

    public PersonalBean(String num, boolean select) {
        this.num = num;
        this.select = select;
    }

    public String getNum() {
        return num;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
