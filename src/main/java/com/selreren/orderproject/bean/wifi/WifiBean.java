package com.selreren.orderproject.bean.wifi;

/**
 * The merchant Wi-Fi nearest to the user.
 */
public class WifiBean {
    /**
     * The SSID, without quotes.
     */
    private String wifiName;
    /**
     * There are no setters or constructor, so only reflection, such as a JSON parser, fills these
     * fields.
     */
    private String wifiPassword;

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }
}
