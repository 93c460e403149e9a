package com.selreren.orderproject.bean;

/**
 * The dish that an add-by-code request added.
 */
public class CodeOrderResponseBean {
    /**
     * No setters; both values come only from the parsed answer.
     */
    private String dishesName;
    private String dishesCode;

    public String getDishesName() {
        return dishesName;
    }

    public String getDishesCode() {
        return dishesCode;
    }
}
