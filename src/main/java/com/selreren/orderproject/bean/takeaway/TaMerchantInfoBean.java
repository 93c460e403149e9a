/*
 * Carries one merchant's profile as plain data: identity, contact and logo, scores, timing and
 * cost figures, four enable flags, a serve flag, a location with a maximum distance, and a list of
 * ServiceTimeListBean time windows. Both classes implement Serializable, so an instance, together
 * with its service-time list, can be written with Java serialization. Every field is public, and
 * each getter and setter only reads or writes it, with no checks.
 */
package com.selreren.orderproject.bean.takeaway;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape.
 * Adding or changing fields or methods changes that value, and data written earlier can then no
 * longer be read back.
 */
public class TaMerchantInfoBean implements Serializable {
    public String merchantId;
    public String merchantName;
    public String merchantMobile;
    public String merchantAddress;
    public String logoUrl;
    /**
     * The getter isFavorite() and setter setFavorite form a bean property named favorite, while
     * the field is named isFavorite.
     */
    public boolean isFavorite;
    public double score;
    public double averageTime;
    public double freeDeliverCost;
    public double deliveryDiscount;
    public double selfDiscount;
    public double packingCost;
    /**
     * These two are int, unlike the double averageTime above, so they hold whole numbers only.
     */
    public int averageCookingTime;
    public int averageDeliveryTime;
    public double deliveryCost;
    public boolean enableSelf;
    public boolean enableDelivery;
    public boolean enableOnline;
    public boolean enableOffline;
    /**
     * Stored as a float, unlike the double score, so only about seven significant digits are kept.
     */
    public float deliveryScore;
    /**
     * As with isFavorite, the bean property is serve, through isServe() and setServe, while the
     * field keeps the name isServe.
     */
    public boolean isServe;
    public double cost;
    public double maxDistance;
    public double longitude;
    public double latitude;
    /**
     * Null until set. The getter returns the stored list itself, not a copy.
     */
    public List<ServiceTimeListBean> serviceTimeList;

    public int getAverageCookingTime() {
        return averageCookingTime;
    }

    public int getAverageDeliveryTime() {
        return averageDeliveryTime;
    }

    public double getAverageTime() {
        return averageTime;
    }

    public double getCost() {
        return cost;
    }

    public double getDeliveryCost() {
        return deliveryCost;
    }

    public double getDeliveryDiscount() {
        return deliveryDiscount;
    }

    public float getDeliveryScore() {
        return deliveryScore;
    }

    public double getFreeDeliverCost() {
        return freeDeliverCost;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantMobile() {
        return merchantMobile;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public double getPackingCost() {
        return packingCost;
    }

    public double getScore() {
        return score;
    }

    public double getSelfDiscount() {
        return selfDiscount;
    }

    public List<ServiceTimeListBean> getServiceTimeList() {
        return serviceTimeList;
    }

    public boolean isEnableDelivery() {
        return enableDelivery;
    }

    public boolean isEnableOffline() {
        return enableOffline;
    }

    public boolean isEnableOnline() {
        return enableOnline;
    }

    public boolean isEnableSelf() {
        return enableSelf;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isServe() {
        return isServe;
    }

    public void setAverageCookingTime(int averageCookingTime) {
        this.averageCookingTime = averageCookingTime;
    }

    public void setAverageDeliveryTime(int averageDeliveryTime) {
        this.averageDeliveryTime = averageDeliveryTime;
    }

    public void setAverageTime(double averageTime) {
        this.averageTime = averageTime;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setDeliveryCost(double deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public void setDeliveryDiscount(double deliveryDiscount) {
        this.deliveryDiscount = deliveryDiscount;
    }

    public void setDeliveryScore(float deliveryScore) {
        this.deliveryScore = deliveryScore;
    }

    public void setEnableDelivery(boolean enableDelivery) {
        this.enableDelivery = enableDelivery;
    }

    public void setEnableOffline(boolean enableOffline) {
        this.enableOffline = enableOffline;
    }

    public void setEnableOnline(boolean enableOnline) {
        this.enableOnline = enableOnline;
    }

    public void setEnableSelf(boolean enableSelf) {
        this.enableSelf = enableSelf;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFreeDeliverCost(double freeDeliverCost) {
        this.freeDeliverCost = freeDeliverCost;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMaxDistance(double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantMobile(String merchantMobile) {
        this.merchantMobile = merchantMobile;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPackingCost(double packingCost) {
        this.packingCost = packingCost;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSelfDiscount(double selfDiscount) {
        this.selfDiscount = selfDiscount;
    }

    public void setServe(boolean serve) {
        isServe = serve;
    }

    public void setServiceTimeList(List<ServiceTimeListBean> serviceTimeList) {
        this.serviceTimeList = serviceTimeList;
    }

    /**
     * Must stay Serializable because the outer bean holds a list of these. A non-serializable
     * element would make writing the merchant fail with a NotSerializableException.
     */
    public static class ServiceTimeListBean implements Serializable {
        public int type;
        public int dayOfWeek;
        /**
         * startTime and endTime are bare ints with no unit or range check here, and nothing stops
         * endTime from being below startTime.
         */
        public int startTime;
        public int endTime;
        public int diningType;
        public boolean tomorrow;

        public int getDayOfWeek() {
            return dayOfWeek;
        }

        public int getDiningType() {
            return diningType;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getType() {
            return type;
        }

        public boolean isTomorrow() {
            return tomorrow;
        }

        public void setDayOfWeek(int dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public void setDiningType(int diningType) {
            this.diningType = diningType;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setTomorrow(boolean tomorrow) {
            this.tomorrow = tomorrow;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
