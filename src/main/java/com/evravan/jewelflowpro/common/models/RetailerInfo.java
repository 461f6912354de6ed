/*
 * Holds one retailer's contact and account details as plain strings and moves them between screens
 * as a Parcelable, so a picked retailer can ride in an intent. The Parcel constructor and
 * writeToParcel form a pair over all sixteen fields, and CREATOR rebuilds an object through that
 * constructor.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A retailer or distributor from the lists the server sends. */
public class RetailerInfo implements Parcelable {
    public String city = "";
    public String companyName = "";
    public String contactName = "";
    public String contactNumber = "";
    public String contactPerson = "";
    public String contactPersonName = "";
    public String contactPersonNumber = "";
    public String displayName = "";
    public String id = "";
    public String mobile = "";
    public String name = "";
    public String number = "";
    public String password = "";
    public String phone = "";
    public String showInventory = "";
    public String username = "";
    /**
     * The only getter; every other field is read and written directly.
     */
    public String getDisplayName() {return displayName;}

    public RetailerInfo() {}

    /** Result intents carry the retailer ("selectedRetailer"): every field in declaration order. */
    protected RetailerInfo(Parcel in) {
        city = in.readString();
        companyName = in.readString();
        contactName = in.readString();
        contactNumber = in.readString();
        contactPerson = in.readString();
        contactPersonName = in.readString();
        contactPersonNumber = in.readString();
        displayName = in.readString();
        id = in.readString();
        mobile = in.readString();
        name = in.readString();
        number = in.readString();
        password = in.readString();
        phone = in.readString();
        showInventory = in.readString();
        username = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as null and reads back as null, so the empty-string defaults do
        // not protect a retailer rebuilt from a Parcel.
        dest.writeString(city);
        dest.writeString(companyName);
        dest.writeString(contactName);
        dest.writeString(contactNumber);
        dest.writeString(contactPerson);
        dest.writeString(contactPersonName);
        dest.writeString(contactPersonNumber);
        dest.writeString(displayName);
        dest.writeString(id);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(password);
        dest.writeString(phone);
        dest.writeString(showInventory);
        dest.writeString(username);
    }

    @Override
    public int describeContents() {return 0;}

    public static final Creator<RetailerInfo> CREATOR = new Creator<RetailerInfo>() {
        @Override
        public RetailerInfo createFromParcel(Parcel in) {return new RetailerInfo(in);}

        // Only sizes the array for typed-array reads; no RetailerInfo objects are created here.
        @Override
        public RetailerInfo[] newArray(int size) {return new RetailerInfo[size];}
    };
}
