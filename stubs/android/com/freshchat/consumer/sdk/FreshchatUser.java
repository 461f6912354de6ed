// Stand-in for Freshchat's chat user (see Freshchat.java): the name, email and phone the app hands on.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    private String firstName, email, phoneCountryCode, phone;

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }
}
