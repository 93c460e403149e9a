package com.selreren.orderproject.bean.takeaway.address;

import java.io.Serializable;

/**
 * A saved delivery address of the user, with the merchant's terms for it:
 * whether it delivers there, the minimum order (cost), the delivery charge and the amount above
 * which delivery is free. Serializable, since address screens hand it back in an Intent.
 */
public class AddressBean implements Serializable {

    public String id;
    public String username;
    /**
     * "M" or "F".
     */
    public String gender;
    public String mobile;
    public String address;
    public String addressDetail;
    public double latitude;
    public double longitude;
    public String countryId;
    public String provinceId;
    public String cityId;
    public String label;
    public boolean merchantDeliverable;
    /**
     * With freeDeliverCost 30 and deliverCharge 2.5, an order of 35 pays no charge and an order of
     * 20 pays 2.5.
     */
    public double cost;
    public double deliverCharge;
    public double freeDeliverCost;

    public String getAddress() {
        return address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getCityId() {
        return cityId;
    }

    public double getCost() {
        return cost;
    }

    public String getCountryId() {
        return countryId;
    }

    public double getDeliverCharge() {
        return deliverCharge;
    }

    public double getFreeDeliverCost() {
        return freeDeliverCost;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isMerchantDeliverable() {
        return merchantDeliverable;
    }

    /**
     * Only the location fields (address, detail and coordinates) have setters. The other fields
     * are public and can still be assigned directly.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
