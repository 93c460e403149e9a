/*
 * Plain holder for one welcome-page URL string, with a public field plus a getter and setter.
 */
package com.selreren.order.bean;

public class WelcomeBean {
    public String phoneWelcomePageUrl;

    public String getPhoneWelcomePageUrl() {
        return phoneWelcomePageUrl;
    }

    public void setPhoneWelcomePageUrl(String phoneWelcomePageUrl) {
        this.phoneWelcomePageUrl = phoneWelcomePageUrl;
    }
}
