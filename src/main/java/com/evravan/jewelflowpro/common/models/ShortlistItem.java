/*
 * An order category whose day counts and unit are kept as strings, passed between screens as a
 * Parcelable. Here CREATOR itself rebuilds the object field by field rather than going through a
 * Parcel constructor.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/** An order category of the KAM order form. */
public class ShortlistItem implements Parcelable {
    public String id = "", name = "", shortCode = "", additionalDays = "", minimumDays = "", unitOfMeasurement = "";

    public ShortlistItem() {}

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(shortCode);
        dest.writeString(additionalDays);
        dest.writeString(minimumDays);
        dest.writeString(unitOfMeasurement);
    }

    public static final Creator<ShortlistItem> CREATOR = new Creator<ShortlistItem>() {
        @Override
        public ShortlistItem createFromParcel(Parcel in) {
            // Reads the six strings in the same order writeToParcel writes them. A change on one
            // side must be mirrored on the other, or values shift into the wrong fields.
            ShortlistItem item = new ShortlistItem();
            item.id = in.readString();
            item.name = in.readString();
            item.shortCode = in.readString();
            item.additionalDays = in.readString();
            item.minimumDays = in.readString();
            item.unitOfMeasurement = in.readString();
            return item;
        }

        @Override
        public ShortlistItem[] newArray(int size) { return new ShortlistItem[size]; }
    };
}
