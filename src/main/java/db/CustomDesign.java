/*
 * Carries one custom design record between screens as a Parcelable. The listing fills the public
 * fields, the design is sent as an Intent extra through writeToParcel, and on the receiving side
 * CREATOR rebuilds it through the Parcel constructor. Both methods handle the same 34 strings and
 * then the file-name list in one fixed order. Any field that is added, removed or moved must
 * change in both places at the same position, or every later value is read into the wrong field.
 */
package db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One submitted custom design as list_custom_designs returns it (SubmitYourOwnDesignListing fills
 * it); handed to SubmitYourOwnDesign as the "enq" extra to show it read-only.
 */
public class CustomDesign implements Parcelable {
    /**
     * Every string defaults to "", so a design created with the no-argument constructor starts
     * with no null strings.
     */
    public String id = "";
    public String enquiryName = "";
    public String piece = "";
    public String size = "";
    public String length = "";
    public String weight = "";
    public String remarks = "";
    public String createdStamp = "";
    public String userId = "";
    public String designNo = "";
    public String karat = "";
    public String diamond = "";
    public String refCode = "";
    public String refNo = "";
    public String stamp = "";
    public String karigarApproval = "";
    public String orderStatus = "";
    public String qtyType = "";
    public String itemName = "";
    public String total = "";
    public String dueDate = "";
    public String orderType = "";
    public String partyName = "";
    public String karigarClientName = "";
    public String workerName = "";
    public String omsaOrderNo = "";
    public String distributor = "";
    public String retailer = "";
    public String category = "";
    public String shape = "";
    public String email = "";
    public String width = "";
    public String goldWeight = "";
    public String notes = "";
    /** The uploaded image names, in order. */
    public ArrayList<String> fileNames = new ArrayList<>();

    /**
     * Used when a design is built by hand; its public fields are then assigned directly.
     */
    public CustomDesign() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. readString gives back null when
     * null was written, so a field set to null stays null after a round trip instead of returning
     * to the "" default.
     */
    protected CustomDesign(Parcel in) {
        id = in.readString();
        enquiryName = in.readString();
        piece = in.readString();
        size = in.readString();
        length = in.readString();
        weight = in.readString();
        remarks = in.readString();
        createdStamp = in.readString();
        userId = in.readString();
        designNo = in.readString();
        karat = in.readString();
        diamond = in.readString();
        refCode = in.readString();
        refNo = in.readString();
        stamp = in.readString();
        karigarApproval = in.readString();
        orderStatus = in.readString();
        qtyType = in.readString();
        itemName = in.readString();
        total = in.readString();
        dueDate = in.readString();
        orderType = in.readString();
        partyName = in.readString();
        karigarClientName = in.readString();
        workerName = in.readString();
        omsaOrderNo = in.readString();
        distributor = in.readString();
        retailer = in.readString();
        category = in.readString();
        shape = in.readString();
        email = in.readString();
        width = in.readString();
        goldWeight = in.readString();
        notes = in.readString();
        // createStringArrayList reads back what writeStringList wrote, giving a new list, or null
        // if fileNames was null when it was written.
        fileNames = in.createStringArrayList();
    }

    /**
     * The order of these writes is the format the Parcel constructor expects; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(enquiryName);
        out.writeString(piece);
        out.writeString(size);
        out.writeString(length);
        out.writeString(weight);
        out.writeString(remarks);
        out.writeString(createdStamp);
        out.writeString(userId);
        out.writeString(designNo);
        out.writeString(karat);
        out.writeString(diamond);
        out.writeString(refCode);
        out.writeString(refNo);
        out.writeString(stamp);
        out.writeString(karigarApproval);
        out.writeString(orderStatus);
        out.writeString(qtyType);
        out.writeString(itemName);
        out.writeString(total);
        out.writeString(dueDate);
        out.writeString(orderType);
        out.writeString(partyName);
        out.writeString(karigarClientName);
        out.writeString(workerName);
        out.writeString(omsaOrderNo);
        out.writeString(distributor);
        out.writeString(retailer);
        out.writeString(category);
        out.writeString(shape);
        out.writeString(email);
        out.writeString(width);
        out.writeString(goldWeight);
        out.writeString(notes);
        out.writeStringList(fileNames);
    }

    /**
     * 0 means the parcel holds no file descriptors, and only strings and a string list are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild a design through the protected
     * constructor and to size arrays of designs.
     */
    public static final Creator<CustomDesign> CREATOR = new Creator<CustomDesign>() {
        @Override
        public CustomDesign createFromParcel(Parcel in) {
            return new CustomDesign(in);
        }

        @Override
        public CustomDesign[] newArray(int size) {
            return new CustomDesign[size];
        }
    };
}
