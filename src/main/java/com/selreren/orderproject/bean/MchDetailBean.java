/*
 * Carries a profile record: address, city, province and country text, tax numbers, contact fields,
 * reservation and timing integers, several flags, and two nested groups for network endpoint
 * values and ordering options. The outer class and both nested classes expose each field publicly
 * alongside getters and setters that store and return values without checks or conversion, so a
 * direct field write has the same effect as a setter call. Raw extension text sits in ext, while
 * settings with the same names live here as separate fields; nothing in this class parses ext into
 * them or keeps the two in step.
 */
package com.selreren.orderproject.bean;

public class MchDetailBean {
    /**
     * address : bbb
     * averageDiningTime : 0
     * city : B
     * companyTaxNo : ad
     * country : 中国
     * enableReservation : false
     * ext : {"overtime":1,"reserveTime":4,"maxReserveDays":7,"maxReservePeople":1,"averageDiningTime":2,"timeSet":true,"networkSet":true,"mchNetwork":{"privateIp":"192.168.3.113","privatePort":"1","publicIp":"","publicPort":""},"enableCleanTable":false,"orderSetting":{"autoDiningOrder":false,"enableTransferMenu":true,"enableSeparate":false,"needChecking":false,"orderDishesUnlimited":false,"openTableNotice":"客官，上头来敲门了，请稍做片刻","showDishesPicture":true,"showDishesCode":true,"showCodeInCart":false,"showPrePrintNotice":true,"showBillNotice":false,"enableCleanTable":false,"enableCustomerAddDishesByCode":false,"distance":1}}
     * generalTaxNo : ada
     * masterName : ad
     * name : aa
     * province : A
     * revision : 2
     */

    public String address;
    /**
     * Primitive int, so a value that was never set reads as 0, the same as an explicit zero.
     */
    public int averageDiningTime;
    public String city;
    public String companyTaxNo;
    public String country;
    /**
     * Defaults to false when never set; its getter uses the isEnableReservation boolean naming
     * form.
     */
    public boolean enableReservation;
    /**
     * Plain String, so structured content arrives as unparsed text; the doc sample shows nested
     * keys that this class also declares as separate fields, such as overtime, mchNetwork and
     * orderSetting, and setExt does not update those.
     */
    public String ext;
    public String generalTaxNo;
    /**
     * image, masterEmail and masterMobile do not appear in the doc sample above; like the other
     * strings, they stay null until set.
     */
    public String image;
    public String masterEmail;
    public String masterMobile;
    public String masterName;
    /**
     * maxReserveDays and maxReservePeople default to 0; their setters accept any int, negative
     * values included, with no range check.
     */
    public int maxReserveDays;
    public int maxReservePeople;
    /**
     * Null until set; callers of getMchNetwork() must check for null before reading its endpoint
     * fields.
     */
    public MchNetworkBean mchNetwork;
    public String mid;
    public String name;
    public boolean networkSet;
    /**
     * Null until set, like mchNetwork; a non-null OrderSetting may itself hold null flags, so both
     * levels need checking.
     */
    public OrderSetting orderSetting;
    /**
     * overtime and reserveTime are plain ints with no unit or range enforced here; both read 0 if
     * never set.
     */
    public int overtime;
    public String phone;
    public String province;
    public int reserveTime;
    /**
     * Stored exactly as given; no method in this class changes it after setRevision.
     */
    public int revision;

    /**
     * timeSet and networkSet are independent flags; nothing here ties either one to whether the
     * related fields hold values.
     */
    public boolean timeSet;
    /**
     * Separate from OrderSetting.enableCleanTable: setting one leaves the other unchanged, and
     * this primitive defaults to false while the nested one starts as Boolean false.
     */
    public boolean enableCleanTable;

    public int getMaxReserveDays() {
        return maxReserveDays;
    }

    public void setMaxReserveDays(int maxReserveDays) {
        this.maxReserveDays = maxReserveDays;
    }

    public int getMaxReservePeople() {
        return maxReservePeople;
    }

    public void setMaxReservePeople(int maxReservePeople) {
        this.maxReservePeople = maxReservePeople;
    }

    public int getOvertime() {
        return overtime;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    public boolean isNetworkSet() {
        return networkSet;
    }

    public void setNetworkSet(boolean networkSet) {
        this.networkSet = networkSet;
    }

    public int getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(int reserveTime) {
        this.reserveTime = reserveTime;
    }

    public int getAverageDiningTime() {
        return averageDiningTime;
    }

    public void setAverageDiningTime(int averageDiningTime) {
        this.averageDiningTime = averageDiningTime;
    }

    public boolean isTimeSet() {
        return timeSet;
    }

    public void setTimeSet(boolean timeSet) {
        this.timeSet = timeSet;
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this bean's settings.
     */
    public OrderSetting getOrderSetting() {
        return orderSetting;
    }

    public void setOrderSetting(OrderSetting orderSetting) {
        this.orderSetting = orderSetting;
    }

    public MchNetworkBean getMchNetwork() {
        return mchNetwork;
    }

    public void setMchNetwork(MchNetworkBean mchNetwork) {
        this.mchNetwork = mchNetwork;
    }

    public boolean isEnableCleanTable() {
        return enableCleanTable;
    }

    public void setEnableCleanTable(boolean enableCleanTable) {
        this.enableCleanTable = enableCleanTable;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyTaxNo() {
        return companyTaxNo;
    }

    public void setCompanyTaxNo(String companyTaxNo) {
        this.companyTaxNo = companyTaxNo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isEnableReservation() {
        return enableReservation;
    }

    public void setEnableReservation(boolean enableReservation) {
        this.enableReservation = enableReservation;
    }

    /**
     * Returns the stored text as it is; a caller needing the nested keys must parse it.
     */
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getGeneralTaxNo() {
        return generalTaxNo;
    }

    public void setGeneralTaxNo(String generalTaxNo) {
        this.generalTaxNo = generalTaxNo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMasterEmail() {
        return masterEmail;
    }

    public void setMasterEmail(String masterEmail) {
        this.masterEmail = masterEmail;
    }

    public String getMasterMobile() {
        return masterMobile;
    }

    public void setMasterMobile(String masterMobile) {
        this.masterMobile = masterMobile;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    /**
     * Groups private and public endpoint values, each held as a String and null until set.
     */
    public static class MchNetworkBean {
        /**
         * privateIp : 192.168.3.113
         * privatePort : 1
         * publicIp :
         * publicPort :
         */

        public String privateIp;
        /**
         * Ports are Strings, so no numeric range is enforced; converting them with
         * Integer.parseInt throws NumberFormatException on non-numeric or null text.
         */
        public String privatePort;
        public String publicIp;
        public String publicPort;

        public String getPrivateIp() {
            return privateIp;
        }

        public void setPrivateIp(String privateIp) {
            this.privateIp = privateIp;
        }

        public String getPrivatePort() {
            return privatePort;
        }

        public void setPrivatePort(String privatePort) {
            this.privatePort = privatePort;
        }

        public String getPublicIp() {
            return publicIp;
        }

        public void setPublicIp(String publicIp) {
            this.publicIp = publicIp;
        }

        public String getPublicPort() {
            return publicPort;
        }

        public void setPublicPort(String publicPort) {
            this.publicPort = publicPort;
        }
    }

    /**
     * Ordering options as boxed Booleans, one notice String and one Double; only enableCleanTable
     * and enableCustomerAddDishesByCode start as false, and every other field starts as null.
     */
    public static class OrderSetting {
        /**
         * autoDiningOrder : false
         * enableTransferMenu : true
         * enableSeparate : false
         * needChecking : false
         * orderDishesUnlimited : false
         * openTableNotice : 客官，上头来敲门了，请稍做片刻
         * showDishesPicture : true
         * showDishesCode : true
         * showCodeInCart : false
         * showPrePrintNotice : true
         * showBillNotice : false
         * enableCleanTable : false
         * enableCustomerAddDishesByCode : false
         * distance : 1.0
         */

        public Boolean autoDiningOrder;
        public Boolean enableTransferMenu;
        public Boolean enableSeparate;
        public Boolean needChecking;
        public Boolean orderDishesUnlimited;
        /**
         * Notice text stored verbatim with no length or content check; null until set.
         */
        public String openTableNotice;
        public Boolean showDishesPicture;
        public Boolean showDishesCode;
        public Boolean showCodeInCart;
        public Boolean showPrePrintNotice;
        public Boolean showBillNotice;
        /**
         * The initializer makes a fresh bean read false rather than null, but
         * setEnableCleanTable(null) can still store null afterwards.
         */
        public Boolean enableCleanTable = false;
        public Boolean enableCustomerAddDishesByCode = false;
        /**
         * Boxed Double, null until set; assigning getDistance() to a double while it is null
         * throws NullPointerException.
         */
        public Double distance;

        /**
         * Returns the boxed value, possibly null; unlike the outer class's primitive getters, no
         * default is ever substituted.
         */
        public Boolean getAutoDiningOrder() {
            return autoDiningOrder;
        }

        public void setAutoDiningOrder(Boolean autoDiningOrder) {
            this.autoDiningOrder = autoDiningOrder;
        }

        public Boolean getEnableTransferMenu() {
            return enableTransferMenu;
        }

        public void setEnableTransferMenu(Boolean enableTransferMenu) {
            this.enableTransferMenu = enableTransferMenu;
        }

        public Boolean getEnableSeparate() {
            return enableSeparate;
        }

        public void setEnableSeparate(Boolean enableSeparate) {
            this.enableSeparate = enableSeparate;
        }

        public Boolean getNeedChecking() {
            return needChecking;
        }

        public void setNeedChecking(Boolean needChecking) {
            this.needChecking = needChecking;
        }

        public Boolean getOrderDishesUnlimited() {
            return orderDishesUnlimited;
        }

        public void setOrderDishesUnlimited(Boolean orderDishesUnlimited) {
            this.orderDishesUnlimited = orderDishesUnlimited;
        }

        public String getOpenTableNotice() {
            return openTableNotice;
        }

        public void setOpenTableNotice(String openTableNotice) {
            this.openTableNotice = openTableNotice;
        }

        public Boolean getShowDishesPicture() {
            return showDishesPicture;
        }

        public void setShowDishesPicture(Boolean showDishesPicture) {
            this.showDishesPicture = showDishesPicture;
        }

        public Boolean getShowDishesCode() {
            return showDishesCode;
        }

        public void setShowDishesCode(Boolean showDishesCode) {
            this.showDishesCode = showDishesCode;
        }

        public Boolean getShowCodeInCart() {
            return showCodeInCart;
        }

        public void setShowCodeInCart(Boolean showCodeInCart) {
            this.showCodeInCart = showCodeInCart;
        }

        public Boolean getShowPrePrintNotice() {
            return showPrePrintNotice;
        }

        public void setShowPrePrintNotice(Boolean showPrePrintNotice) {
            this.showPrePrintNotice = showPrePrintNotice;
        }

        public Boolean getShowBillNotice() {
            return showBillNotice;
        }

        public void setShowBillNotice(Boolean showBillNotice) {
            this.showBillNotice = showBillNotice;
        }

        /**
         * Returns Boolean, not boolean, so callers may receive null if setEnableCleanTable(null)
         * was called.
         */
        public Boolean getEnableCleanTable() {
            return enableCleanTable;
        }

        public void setEnableCleanTable(Boolean enableCleanTable) {
            this.enableCleanTable = enableCleanTable;
        }

        public Boolean getEnableCustomerAddDishesByCode() {
            return enableCustomerAddDishesByCode;
        }

        public void setEnableCustomerAddDishesByCode(Boolean enableCustomerAddDishesByCode) {
            this.enableCustomerAddDishesByCode = enableCustomerAddDishesByCode;
        }

        public Double getDistance() {
            return distance;
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }
    }
}
