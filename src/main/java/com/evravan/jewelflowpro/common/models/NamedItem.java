package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A name and the id (or value) that goes with it: list selections, filter parameters and label
 * rows. The filter screens read the pair as key and value.
 */
public class NamedItem implements Parcelable, Serializable {
    public String name;
    public String id;

    public NamedItem() {}

    public NamedItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getKey() { return name; }

    public String getValue() { return id; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
    }

    public static final Creator<NamedItem> CREATOR = new Creator<NamedItem>() {
        @Override
        public NamedItem createFromParcel(Parcel in) { return new NamedItem(in.readString(), in.readString()); }

        @Override
        public NamedItem[] newArray(int size) { return new NamedItem[size]; }
    };
}
