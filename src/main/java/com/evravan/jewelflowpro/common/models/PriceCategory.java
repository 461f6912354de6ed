/*
 * Carries a category tree between screens through a Parcel. Each node writes its id, name and
 * tick, then its sub-categories through the same CREATOR, so a nested tree is written and rebuilt
 * depth first.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A product category the video-call customer may ask for, with its sub-categories; the schedule
 * form ticks them and hands the list on as "desired_product".
 */
public class PriceCategory implements Parcelable {
    public String id = "";
    public String name = "";
    public boolean selected;
    public ArrayList<PriceCategory> subCategories = new ArrayList<>();

    public PriceCategory() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. The boolean travels as one byte, with 1 for
     * ticked.
     */
    protected PriceCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        selected = in.readByte() != 0;
        // Recurses through CREATOR for each child. A null list that was written out comes back as
        // null, not as an empty list.
        subCategories = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeByte((byte) (selected ? 1 : 0));
        out.writeTypedList(subCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PriceCategory> CREATOR = new Creator<PriceCategory>() {
        @Override
        public PriceCategory createFromParcel(Parcel in) {
            return new PriceCategory(in);
        }

        @Override
        public PriceCategory[] newArray(int size) {
            return new PriceCategory[size];
        }
    };
}
