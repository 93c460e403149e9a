/*
 * Holds the signed-in user's profile fields. id and mobile have getters only, so this class cannot
 * change them. The other fields have setters and can be edited before the bean is sent back.
 */
package com.selreren.orderproject.bean;

import java.io.Serializable;

/**
 * The signed-in user's account, as getUserMessage returns it and updateUser sends it back.
 * Serializable because HomeActivity hands it to PersonDataActivity in a Bundle.
 */
public class AccountBean implements Serializable {
    private String id;
    private String nickname;
    private String avatar;
    /**
     * Stored as "<country code>-<number>", e.g. "39-3331234567".
     */
    private String mobile;
    /**
     * "M" or "F".
     */
    private String gender;
    /**
     * yyyy-MM-dd.
     */
    private String birthday;
    private String address;
    private String email;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returned as stored, with the country code and the number still joined by a dash.
     */
    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Prints every field, including mobile, email and address; a null field prints as "null".
        return "AccountBean{id=" + id + ", nickname=" + nickname + ", avatar=" + avatar
                + ", mobile=" + mobile + ", gender=" + gender + ", birthday=" + birthday
                + ", address=" + address + ", email=" + email + "}";
    }
}
