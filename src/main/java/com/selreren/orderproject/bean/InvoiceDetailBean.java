/*
 * Carries a saved invoice header as it arrives, with the same text fields as InvoiceBean but with
 * country, province and city as CountryOrProvinceOrCityBean objects rather than ids. It has only
 * getters, so no method here changes it after it is filled.
 */
package com.selreren.orderproject.bean;

/**
 * A saved invoice header in full, as getInvoiceDetail answers.
 */
public class InvoiceDetailBean {
    private String title;
    private String type;
    private String companyName;
    private String companyTaxNo;
    private String generalTaxNo;
    private String firstName;
    private String lastName;
    private String address;
    private String zipCode;
    /**
     * Each region object carries id, name and code; a caller that needs the id for
     * InvoiceBean.setCountryId and similar setters reads getId from it.
     */
    private CountryOrProvinceOrCityBean country;
    private CountryOrProvinceOrCityBean province;
    private CountryOrProvinceOrCityBean city;
    private String recipientCode;
    private String officialEmail;
    private String mobile;
    private String email;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyTaxNo() {
        return companyTaxNo;
    }

    public String getGeneralTaxNo() {
        return generalTaxNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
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

    public String getRecipientCode() {
        return recipientCode;
    }

    public String getOfficialEmail() {
        return officialEmail;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
