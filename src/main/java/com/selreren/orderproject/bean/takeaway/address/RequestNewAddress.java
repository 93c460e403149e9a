/*
 * Carries one address as public String fields, with latitude and longitude also held as text, so
 * any numeric use needs a parse. The two constructors differ only in id: the shorter leaves it
 * null, and the longer sets it first.
 */
package com.selreren.orderproject.bean.takeaway.address;

public class RequestNewAddress {
    public String id;
    public String username;
    public String gender;
    public String mobile;
    public String address;
    public String addressDetail;
    public String latitude;
    public String longitude;

    public String countryId;
    public String provinceId;
    public String cityId;
    public String label;
    public String labelEnum;

    /**
     * Leaves id null. The other twelve values are stored as given, with no checks for null or
     * format.
     */
    public RequestNewAddress(String username, String gender, String mobile, String address, String addressDetail, String latitude, String longitude, String countryId, String provinceId, String cityId, String label, String labelEnum) {
        this.username = username;
        this.gender = gender;
        this.mobile = mobile;
        this.address = address;
        this.addressDetail = addressDetail;
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.label = label;
        this.labelEnum = labelEnum;
    }

    /**
     * Both overloads take only Strings and differ by one argument, so the argument count alone
     * decides which one runs. A shifted argument still compiles and lands in the wrong field.
     */
    public RequestNewAddress(String id, String username, String gender, String mobile, String address, String addressDetail, String latitude, String longitude, String countryId, String provinceId, String cityId, String label, String labelEnum) {
        this.id = id;
        this.username = username;
        this.gender = gender;
        this.mobile = mobile;
        this.address = address;
        this.addressDetail = addressDetail;
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.label = label;
        this.labelEnum = labelEnum;
    }
}
