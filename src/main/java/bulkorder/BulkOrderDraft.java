/*
 * Carries one bulk order across Android components through a Parcel: ids, voucher date, remarks,
 * the two totals as strings, and the item list. writeToParcel and the Parcel constructor must keep
 * the same order, seven strings and then the typed list, because a Parcel is read back strictly in
 * sequence. CREATOR rebuilds instances through that constructor.
 */
package bulkorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.evravan.jewelflowpro.common.models.BulkOrderItem;

import java.util.ArrayList;

/**
 * Parcelable bulk order with its items and totals.
 */
public final class BulkOrderDraft implements Parcelable {

    public String bulkId;
    public String clientId;
    public String voucherDate;
    public String remarks;
    public ArrayList<BulkOrderItem> items = new ArrayList<>();
    /**
     * The "0" and "0.000" defaults hold only for objects made with the no-argument constructor;
     * the Parcel constructor overwrites them with whatever was written, including null.
     */
    public String totalPieces = "0";
    public String totalWeight = "0.000";
    public String userId;

    public BulkOrderDraft() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(bulkId);
        out.writeString(clientId);
        out.writeString(voucherDate);
        out.writeString(remarks);
        out.writeString(totalPieces);
        out.writeString(totalWeight);
        out.writeString(userId);
        // Written last so the constructor can read all seven strings first; moving it on one side
        // only would misread every field after it.
        out.writeTypedList(items);
    }

    protected BulkOrderDraft(Parcel in) {
        bulkId = in.readString();
        clientId = in.readString();
        voucherDate = in.readString();
        remarks = in.readString();
        totalPieces = in.readString();
        totalWeight = in.readString();
        userId = in.readString();
        // This relies on BulkOrderItem.CREATOR. A list written as null reads back as null, not as an
        // empty list.
        items = in.createTypedArrayList(BulkOrderItem.CREATOR);
    }

    public static final Creator<BulkOrderDraft> CREATOR = new Creator<BulkOrderDraft>() {
        @Override
        public BulkOrderDraft createFromParcel(Parcel in) {
            return new BulkOrderDraft(in);
        }

        @Override
        public BulkOrderDraft[] newArray(int size) {
            return new BulkOrderDraft[size];
        }
    };
}
