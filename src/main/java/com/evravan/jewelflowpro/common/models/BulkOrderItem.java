/*
 * Makes a bulk-order line passable between Android components through a Parcel. writeToParcel
 * writes the ten string fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a bulk order: a category with a weight range, pieces and total weight, kept as the
 * strings the server sends.
 */
public final class BulkOrderItem implements Parcelable {
    public String id;
    public String userId;
    public String catId;
    public String catName;
    public String pieces;
    public String wtRangeFrom;
    public String wtRangeTo;
    public String catHierarchy;
    public String itemRemark;
    public String totalWt;

    public BulkOrderItem() {
    }

    /**
     * The read order must match writeToParcel exactly; a field added to one and not the other
     * shifts every later value into the wrong field.
     */
    protected BulkOrderItem(Parcel in) {
        id = in.readString();
        userId = in.readString();
        catId = in.readString();
        catName = in.readString();
        pieces = in.readString();
        wtRangeFrom = in.readString();
        wtRangeTo = in.readString();
        catHierarchy = in.readString();
        itemRemark = in.readString();
        totalWt = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(userId);
        out.writeString(catId);
        out.writeString(catName);
        out.writeString(pieces);
        out.writeString(wtRangeFrom);
        out.writeString(wtRangeTo);
        out.writeString(catHierarchy);
        out.writeString(itemRemark);
        out.writeString(totalWt);
    }

    /**
     * Android finds this static field by name to rebuild the object; newArray makes typed arrays
     * for parcelled lists.
     */
    public static final Creator<BulkOrderItem> CREATOR = new Creator<BulkOrderItem>() {
        @Override
        public BulkOrderItem createFromParcel(Parcel in) {
            return new BulkOrderItem(in);
        }

        @Override
        public BulkOrderItem[] newArray(int size) {
            return new BulkOrderItem[size];
        }
    };
}
