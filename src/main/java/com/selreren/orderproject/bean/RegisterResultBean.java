package com.selreren.orderproject.bean;

/**
 * The answer to registering or logging in: the session's token, which the app sends back as
 * "authorization".
 */
public class RegisterResultBean {
    /**
     * No setter: null until filled from the answer, so check it before storing it.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
