/*
 * Gathers the data for an invoice: bill and user ids, invoice type, a person's or company's name
 * and tax numbers, postal address and contact emails. All fields are public strings with getters
 * and setters that assign directly, so nothing is trimmed, validated or required here. The only
 * non-plain pair is title, which reads and writes the same name field as getName and setName.
 */
package com.selreren.orderproject.bean.request;

/**
 * Every value, including type and tax numbers, is held as a String, so any format rules must be
 * applied by the code that fills or reads this object.
 */
public class InvoiceRequest {

    public String address;
    public String billId;
    public String city;
    public String companyName;
    /**
     * Company and general tax numbers are separate fields, and no code here picks between them by
     * type.
     */
    public String companyTaxNo;
    public String country;
    public String firstName;
    public String generalTaxNo;
    public String lastName;
    public String officialEmail;
    public String province;
    public String recipientCode;
    public String recipientEmail;
    /**
     * name backs two property names, name and title; a value set through either accessor pair is
     * returned by both.
     */
    public String name;
    public String type;
    public String userId;
    public String userInvoiceId;
    public String zipCode;

    public String getAddress() {
        return address;
    }

    public String getBillId() {
        return billId;
    }

    public String getCity() {
        return city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyTaxNo() {
        return companyTaxNo;
    }

    public String getCountry() {
        return country;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGeneralTaxNo() {
        return generalTaxNo;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getOfficialEmail() {
        return officialEmail;
    }

    public String getProvince() {
        return province;
    }

    public String getRecipientCode() {
        return recipientCode;
    }

    public String getRecipientEmail() {
        return recipientEmail;
    }

    // The title is stored in the name field.
    public String getTitle() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserInvoiceId() {
        return userInvoiceId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyTaxNo(String companyTaxNo) {
        this.companyTaxNo = companyTaxNo;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGeneralTaxNo(String generalTaxNo) {
        this.generalTaxNo = generalTaxNo;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfficialEmail(String officialEmail) {
        this.officialEmail = officialEmail;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRecipientCode(String recipientCode) {
        this.recipientCode = recipientCode;
    }

    public void setRecipientEmail(String recipientEmail) {
        this.recipientEmail = recipientEmail;
    }

    /**
     * Writes the same field as setName, so whichever of the two runs last wins; for example
     * setName("A") then setTitle("B") leaves getName() returning "B".
     */
    public void setTitle(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInvoiceId(String userInvoiceId) {
        this.userInvoiceId = userInvoiceId;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
