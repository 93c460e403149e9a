package com.selreren.orderproject.bean;

/**
 * One person count offered when a bill is split; num is the count itself, e.g. "2".
 */
public class PersonalClickBean {
    /**
     * Text, so parse it before comparing or adding counts; "2" and "02" differ as strings.
     */
    private String num;
    private boolean select;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
