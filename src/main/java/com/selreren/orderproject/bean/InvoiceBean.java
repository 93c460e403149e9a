/*
 * Holds one invoice title that the app fills through its setters and then sends or passes on. All
 * fields are public, and only seven have getters (id, type, companyName, companyTaxNo, firstName,
 * lastName, generalTaxNo); the rest are read straight from the field. The address is kept with
 * region ids, while InvoiceDetailBean holds the regions as objects.
 */
package com.selreren.orderproject.bean;

import java.io.Serializable;

/**
 * An invoice title the user keeps for bills and takeaway orders. type is "101" (company), "102"
 * (person) or "103" (unit taxpayer); the company forms fill companyName and companyTaxNo, the
 * person form firstName and lastName. Serializable, since the invoice list hands one back in an
 * Intent.
 */
public class InvoiceBean implements Serializable {

    /**
     * Public, like every field here, so it can be read or changed without the setters.
     */
    public String id;
    public String type;
    public String title;
    public String companyName;
    public String companyTaxNo;
    public String firstName;
    public String lastName;
    public String generalTaxNo;
    public String recipientCode;
    public String officialEmail;
    public String address;
    public String zipCode;
    /**
     * Ids only; InvoiceDetailBean carries the same regions as CountryOrProvinceOrCityBean objects
     * with name and code.
     */
    public String countryId;
    public String provinceId;
    public String cityId;
    public String mobile;
    public String email;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyTaxNo() {
        return companyTaxNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGeneralTaxNo() {
        return generalTaxNo;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * The setters only assign; none trims, checks or fills a second field.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyTaxNo(String companyTaxNo) {
        this.companyTaxNo = companyTaxNo;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGeneralTaxNo(String generalTaxNo) {
        this.generalTaxNo = generalTaxNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOfficialEmail(String officialEmail) {
        this.officialEmail = officialEmail;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setRecipientCode(String recipientCode) {
        this.recipientCode = recipientCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Any string is stored; nothing here checks it against "101", "102" or "103" or clears the
     * fields of the other forms.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
