/*
 * Holds the invoice fields shown for editing: title, address, zip code, the company and general
 * tax numbers, and country, province and city as CountryOrProvinceOrCityBean objects. It offers
 * getters only, so the app reads it but cannot fill it through methods here.
 */
package com.selreren.orderproject.bean;

/**
 * The invoice information that queryInvoiceDetail answers with, shown for editing.
 */
public class InvoiceInformationRequestBean {
    private String title;
    private String address;
    private String zipCode;
    private String companyTaxNo;
    private String generalTaxNo;
    /**
     * Region objects, not ids, as in InvoiceDetailBean.
     */
    private CountryOrProvinceOrCityBean country;
    private CountryOrProvinceOrCityBean province;
    private CountryOrProvinceOrCityBean city;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCompanyTaxNo() {
        return companyTaxNo;
    }

    public String getGeneralTaxNo() {
        return generalTaxNo;
    }

    public CountryOrProvinceOrCityBean getCountry() {
        return country;
    }

    public CountryOrProvinceOrCityBean getProvince() {
        return province;
    }

    public CountryOrProvinceOrCityBean getCity() {
        return city;
    }
}
