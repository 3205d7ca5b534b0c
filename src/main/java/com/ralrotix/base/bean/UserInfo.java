/*
 * Holds the signed-in account's phone number behind a plain getter and setter.
 */
package com.ralrotix.base.bean;

/**
 * The signed-in user's account.
 */
public class UserInfo {
    private String phone_number;

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
