/*
 * Holds one metal's rate quote with every rate kept as a string, so Gson can fill it from the JSON
 * keys named in @SerializedName and Android can pass it between components as a Parcelable. The
 * old_ fields, showLow, showHigh, timeStamp and isSection start with defaults and have setters, so
 * callers can change them after the object is built. Parceling goes through writeToParcel and the
 * MetalRate(Parcel) constructor, which must keep the same field order.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class MetalRate implements Parcelable {

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("ask_rate")
    private String askRate;

    @SerializedName("bid_rate")
    private String bidRate;

    @SerializedName("high_rate")
    private String highRate;

    @SerializedName("low_rate")
    private String lowRate;

    /**
     * Starts at "0", not null. Gson builds the object through the no-arg constructor, so this
     * default stays when the JSON lacks the key.
     */
    @SerializedName("old_ask_rate")
    private String oldAskRate = "0";

    @SerializedName("old_bid_rate")
    private String oldBidRate = "0";

    @SerializedName("old_high_rate")
    private String oldHighRate = "0";

    @SerializedName("old_low_rate")
    private String oldLowRate = "0";

    @SerializedName("short_code")
    private String shortCode;

    @SerializedName("desc")
    private String desc;

    /**
     * Starts empty rather than null, so reading it before setTimeStamp needs no null check.
     */
    @SerializedName("time_stamp")
    private String timeStamp = "";

    @SerializedName("isSection")
    private boolean isSection = false;

    /**
     * showLow and showHigh are strings starting at "0", not booleans.
     */
    @SerializedName("show_low")
    private String showLow = "0";

    @SerializedName("show_high")
    private String showHigh = "0";

    public final String getShortCode() {
        return shortCode;
    }

    public final String getShowHigh() {
        return showHigh;
    }

    public final String getShowLow() {
        return showLow;
    }

    public final String getTimeStamp() {
        return timeStamp;
    }

    public final boolean isSection() {
        return isSection;
    }

    public final void setOldAskRate(String str) {
        oldAskRate = str;
    }

    public final void setOldBidRate(String str) {
        oldBidRate = str;
    }

    public final void setOldHighRate(String str) {
        oldHighRate = str;
    }

    public final void setOldLowRate(String str) {
        oldLowRate = str;
    }

    public final void setSection(boolean section) {
        isSection = section;
    }

    public final void setShowHigh(String str) {
        showHigh = str;
    }

    public final void setShowLow(String str) {
        showLow = str;
    }

    public final void setTimeStamp(String str) {
        timeStamp = str;
    }

    public final String getAskRate() {
        return askRate;
    }

    public final String getBidRate() {
        return bidRate;
    }

    /**
     * 0 means no file descriptors are written.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getHighRate() {
        return highRate;
    }

    public final String getLowRate() {
        return lowRate;
    }

    public final String getOldAskRate() {
        return oldAskRate;
    }

    public final String getOldBidRate() {
        return oldBidRate;
    }

    /**
     * Writes fourteen strings and one byte in the order the Parcel constructor reads them.
     * writeString keeps nulls, so a null rate comes back null.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(displayName);
        parcel.writeString(askRate);
        parcel.writeString(bidRate);
        parcel.writeString(highRate);
        parcel.writeString(lowRate);
        parcel.writeString(oldAskRate);
        parcel.writeString(oldBidRate);
        parcel.writeString(oldHighRate);
        parcel.writeString(oldLowRate);
        parcel.writeString(shortCode);
        parcel.writeString(desc);
        parcel.writeString(timeStamp);
        // isSection goes as one byte: 1 for true, 0 for false.
        parcel.writeByte((byte) (isSection ? 1 : 0));
        parcel.writeString(showLow);
        parcel.writeString(showHigh);
    }
    /**
     * Android looks up this static field by name to rebuild MetalRate objects. newArray returns a
     * MetalRate array of nulls of the requested length.
     */
    public static final Creator<MetalRate> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel parcel) {
            return new MetalRate(parcel);
        }

        public final Object[] newArray(int i) {
            return new MetalRate[i];
        }
    };

    /**
     * Leaves the rates null and keeps the field defaults. Gson and hand-built objects both go
     * through it.
     */
    public MetalRate(){

    }
    /**
     * Each read takes the next value from the parcel, so the reads must keep writeToParcel's order
     * exactly. One missing or extra read shifts every later field.
     */
    public MetalRate(Parcel parcel) {
        isSection = false;
        showLow = "0";
        showHigh = "0";

        displayName = parcel.readString();
        askRate = parcel.readString();
        bidRate = parcel.readString();
        highRate = parcel.readString();
        lowRate = parcel.readString();
        oldAskRate = parcel.readString();
        oldBidRate = parcel.readString();
        oldHighRate = parcel.readString();
        oldLowRate = parcel.readString();
        shortCode = parcel.readString();
        desc = parcel.readString();
        timeStamp = parcel.readString();
        // Any byte other than 0 reads as true.
        isSection = parcel.readByte() != 0;
        showLow = parcel.readString();
        showHigh = parcel.readString();

    }
}
