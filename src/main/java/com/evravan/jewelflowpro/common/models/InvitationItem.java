/*
 * Passes an invitation between screens through a Parcel. writeToParcel writes the ten strings in
 * declaration order, and the protected constructor, reached through CREATOR, reads them back in
 * that order.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/** An invitation the user sent, as the invitation list gives it; handed to the edit screen whole. */
public class InvitationItem implements Parcelable {
    /**
     * Fields start as "" for an item built with new. One rebuilt from a Parcel takes whatever was
     * written, null included.
     */
    public String id = "";
    public String name = "";
    public String userId = "";
    public String displayType = "";
    public String inviteTo = "";
    public String status = "";
    public String fullName = "";
    public String refCode = "";
    public String date = "";
    public String details = "";

    public InvitationItem() {
    }

    /**
     * The read order must match writeToParcel exactly; a mismatch puts values into the wrong
     * fields.
     */
    protected InvitationItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        userId = in.readString();
        displayType = in.readString();
        inviteTo = in.readString();
        status = in.readString();
        fullName = in.readString();
        refCode = in.readString();
        date = in.readString();
        details = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(userId);
        dest.writeString(displayType);
        dest.writeString(inviteTo);
        dest.writeString(status);
        dest.writeString(fullName);
        dest.writeString(refCode);
        dest.writeString(date);
        dest.writeString(details);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the item; newArray makes typed arrays for
     * parcelled lists.
     */
    public static final Creator<InvitationItem> CREATOR = new Creator<InvitationItem>() {
        @Override
        public InvitationItem createFromParcel(Parcel in) {
            return new InvitationItem(in);
        }

        @Override
        public InvitationItem[] newArray(int size) {
            return new InvitationItem[size];
        }
    };
}
