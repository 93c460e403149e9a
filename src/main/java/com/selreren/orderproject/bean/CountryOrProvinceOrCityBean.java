package com.selreren.orderproject.bean;

/**
 * One country, province or city of the address pickers and of saved invoices.
 */
public class CountryOrProvinceOrCityBean {
    /**
     * No setters; the fields are filled only when the answer is parsed.
     */
    private String id;
    private String name;
    /**
     * Short code of a country or province, e.g. "IT".
     */
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
