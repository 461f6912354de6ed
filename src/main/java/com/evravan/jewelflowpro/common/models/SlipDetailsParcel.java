/*
 * Carries one order across Android components as a Parcelable, with its strings, a names list,
 * itemDetails and itemSummaries lists, a ProfileInfo and a ContactInfo. writeToParcel writes the
 * strings, then the three lists, then profile and contact through writeParcelable, then four
 * trailing strings. CREATOR reads the same sequence, handing each list element and nested object
 * to the CREATOR of ItemDetail, ItemSummary, ProfileInfo or ContactInfo; each of these mirrors its
 * own writeToParcel. The no-arg constructor gives empty lists and fresh nested objects for callers
 * to fill. The int constructor leaves them null for CREATOR.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A KAM order as the order list fills it, in the response's key order (id ... the status badge
 * colours). The parcel layout is not in that order: clientDueDateDaysLeft comes before
 * clientDueDate, wtVariationPercentUpper to thumbImagePath sit between karigarDueDate and
 * vendorCompanyName, and the badge foreground comes before the background. The creator and
 * writeToParcel must be changed together.
 */
public final class SlipDetailsParcel implements Parcelable {

    /**
     * Android finds this static field by name when unparceling. Every read consumes the next
     * value, so the sequence below must match writeToParcel call for call. A read out of step puts
     * each later value on the wrong field.
     */
    public static final Creator<SlipDetailsParcel> CREATOR = new Creator<SlipDetailsParcel>() {
        public SlipDetailsParcel createFromParcel(Parcel parcel) {
            // The int constructor is used so that no default ProfileInfo and ContactInfo are built
            // only to be replaced by the reads below.
            SlipDetailsParcel slipDetailsParcel = new SlipDetailsParcel(0);
            // These empty lists are replaced further down. writeStringList and writeTypedList
            // write -1 for a null list, and the create calls then return null, so a list written
            // as null comes back null, not empty.
            slipDetailsParcel.names = new ArrayList<>();
            slipDetailsParcel.itemDetails = new ArrayList<>();
            slipDetailsParcel.itemSummaries = new ArrayList<>();
            // readString returns null where writeString wrote null, so null strings survive the
            // trip unchanged.
            slipDetailsParcel.id = parcel.readString();
            slipDetailsParcel.orderNoPrefix = parcel.readString();
            slipDetailsParcel.orderNo = parcel.readString();
            slipDetailsParcel.orderNoSuffix = parcel.readString();
            slipDetailsParcel.catId = parcel.readString();
            slipDetailsParcel.catName = parcel.readString();
            slipDetailsParcel.orderDate = parcel.readString();
            // clientDueDateDaysLeft is read before clientDueDate to match the write order.
            slipDetailsParcel.clientDueDateDaysLeft = parcel.readString();
            slipDetailsParcel.clientDueDate = parcel.readString();
            slipDetailsParcel.karigarDueDate = parcel.readString();
            // wtVariationPercentUpper to thumbImagePath come between karigarDueDate and vendorCompanyName in the layout.
            slipDetailsParcel.wtVariationPercentUpper = parcel.readString();
            slipDetailsParcel.retailerCompanyName = parcel.readString();
            slipDetailsParcel.distributorCompanyName = parcel.readString();
            slipDetailsParcel.imagePath = parcel.readString();
            slipDetailsParcel.thumbImagePath = parcel.readString();
            slipDetailsParcel.vendorCompanyName = parcel.readString();
            slipDetailsParcel.vendorId = parcel.readString();
            slipDetailsParcel.clientMasterId = parcel.readString();
            slipDetailsParcel.orderStatusId = parcel.readString();
            slipDetailsParcel.karigarStatusId = parcel.readString();
            slipDetailsParcel.referenceNo = parcel.readString();
            slipDetailsParcel.quantity = parcel.readString();
            slipDetailsParcel.unitOfMeasurement = parcel.readString();
            slipDetailsParcel.narration = parcel.readString();
            slipDetailsParcel.fromWt = parcel.readString();
            slipDetailsParcel.toWt = parcel.readString();
            slipDetailsParcel.deviceType = parcel.readString();
            slipDetailsParcel.isInOrderDefaultStatus = parcel.readString();
            slipDetailsParcel.isInKarigarDefaultStatus = parcel.readString();
            slipDetailsParcel.orderStatusName = parcel.readString();
            slipDetailsParcel.karigarStatusName = parcel.readString();
            slipDetailsParcel.showShareButton = parcel.readString();
            slipDetailsParcel.showDefaultOrder = parcel.readString();
            slipDetailsParcel.userName = parcel.readString();
            slipDetailsParcel.companyName = parcel.readString();
            slipDetailsParcel.placeByWhom = parcel.readString();
            slipDetailsParcel.karigarCompletionDate = parcel.readString();
            slipDetailsParcel.wtVariationPercentLower = parcel.readString();
            // Reads the length written by writeStringList, then that many strings.
            slipDetailsParcel.names = parcel.createStringArrayList();
            // createTypedArrayList rebuilds each element through ItemDetail.CREATOR or
            // ItemSummary.CREATOR. A null element written by writeTypedList comes back null.
            slipDetailsParcel.itemDetails = parcel.createTypedArrayList(ItemDetail.CREATOR);
            slipDetailsParcel.itemSummaries = parcel.createTypedArrayList(ItemSummary.CREATOR);
            // readParcelable reads the class name written by writeParcelable and resolves it with
            // the given class loader. A profile or contact written as null comes back null.
            slipDetailsParcel.profile = (ProfileInfo) parcel.readParcelable(ProfileInfo.class.getClassLoader());
            slipDetailsParcel.contact = (ContactInfo) parcel.readParcelable(ContactInfo.class.getClassLoader());
            // orderStatusBadgeFgColor precedes orderStatusBadgeBgColor, as in writeToParcel.
            slipDetailsParcel.orderStatusBadgeFgColor = parcel.readString();
            slipDetailsParcel.orderStatusBadgeBgColor = parcel.readString();
            // The field initializers still run under the int constructor, but these reads
            // overwrite the "" defaults. A null written here therefore comes back null.
            slipDetailsParcel.inwardLocation = parcel.readString();
            slipDetailsParcel.zoneName = parcel.readString();
            return slipDetailsParcel;
        }

        // Returns an array of nulls of the requested length.
        public SlipDetailsParcel[] newArray(int i) {
            return new SlipDetailsParcel[i];
        }
    };
    /**
     * Every order field is a string, including the ids, quantity, weights, showShareButton and the
     * badge colours. Any parsing happens in the code that reads them.
     */
    public String id;
    public String orderNoPrefix;
    public String orderNo;
    public String orderNoSuffix;
    public String catId;
    public String catName;
    public String orderDate;
    public String clientDueDate;
    public String clientDueDateDaysLeft;
    public String karigarDueDate;
    public String vendorCompanyName;
    public String vendorId;
    public String clientMasterId;
    public String orderStatusId;
    public String karigarStatusId;
    public String referenceNo;
    public String quantity;
    public String unitOfMeasurement;
    public String narration;
    public String fromWt;
    public String toWt;
    public String deviceType;
    public String isInOrderDefaultStatus;
    public String isInKarigarDefaultStatus;
    public String orderStatusName;
    public String karigarStatusName;
    public String showShareButton;
    public String showDefaultOrder;
    public String userName;
    public String companyName;
    public String placeByWhom;
    public String karigarCompletionDate;
    public String wtVariationPercentLower;
    public String wtVariationPercentUpper;
    public String retailerCompanyName;
    public String distributorCompanyName;
    public String imagePath;
    public String thumbImagePath;
    public String orderStatusBadgeBgColor;
    public String orderStatusBadgeFgColor;
    /** Read by the order list rows, which hide them while blank. */
    public String inwardLocation = "", zoneName = "";

    /**
     * Empty after the no-arg constructor, but null after unparceling if they were parceled as
     * null.
     */
    public ArrayList<String> names;
    public ArrayList<ItemDetail> itemDetails;
    public ArrayList<ItemSummary> itemSummaries;

    /**
     * Non-null after the no-arg constructor. writeToParcel passes it to writeParcelable, which
     * records its class name so the creator can rebuild it with ProfileInfo's class loader.
     */
    public ProfileInfo profile;

    /**
     * Like profile: a fresh ContactInfo from the no-arg constructor, rebuilt through its class
     * loader when unparceling.
     */
    public ContactInfo contact;

    /**
     * Gives empty lists and fresh nested objects so a caller filling an order can add to them
     * without null checks. The plain strings stay null, apart from inwardLocation and zoneName.
     */
    public SlipDetailsParcel() {
        names = new ArrayList<>();
        itemDetails = new ArrayList<>();
        itemSummaries = new ArrayList<>();
        profile = new ProfileInfo();
        contact = new ContactInfo();
    }

    // Leaves every field unset; used by the creator, which fills them from the parcel
    public SlipDetailsParcel(int i) {}

    /**
     * One status-log entry; its five strings are parceled in declaration order, and the creator
     * reads them back in that same order.
     */
    public static final class ItemSummary implements Parcelable {

        public static final Creator<ItemSummary> CREATOR = new Creator<ItemSummary>() {
           public ItemSummary createFromParcel(Parcel parcel) {
                // The int constructor sets nothing, like the no-arg one. The reads below fill all
                // five fields.
                ItemSummary itemSummary = new ItemSummary(0);
                itemSummary.createdDate = parcel.readString();
                itemSummary.orderStatus = parcel.readString();
                itemSummary.statusId = parcel.readString();
                itemSummary.type = parcel.readString();
                itemSummary.orderDeclinedReason = parcel.readString();
                return itemSummary;
            }

            public ItemSummary[] newArray(int size) {
                return new ItemSummary[size];
            }
        };
        public String createdDate;
        public String orderStatus;
        public String statusId;
        public String type;
        public String orderDeclinedReason;

        public ItemSummary() {}

        /**
         * Both constructors leave all five strings null; the int form is the one CREATOR calls.
         */
        public ItemSummary(int i) {}

        /**
         * 0 means nothing in the parcel is a file descriptor.
         */
        @Override
        public final int describeContents() {
            return 0;
        }
        /**
         * Writes createdDate, orderStatus, statusId, type and orderDeclinedReason. Nulls pass
         * through writeString and come back null.
         */
        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(createdDate);
            parcel.writeString(orderStatus);
            parcel.writeString(statusId);
            parcel.writeString(type);
            parcel.writeString(orderDeclinedReason);
        }
    }

    /**
     * Returns 0 like the nested classes; none of them write file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes 38 strings, the names list, the itemDetails and itemSummaries typed lists, profile
     * and contact, then the two badge colours, inwardLocation and zoneName. CREATOR must read
     * exactly this sequence.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(orderNoPrefix);
        parcel.writeString(orderNo);
        parcel.writeString(orderNoSuffix);
        parcel.writeString(catId);
        parcel.writeString(catName);
        parcel.writeString(orderDate);
        parcel.writeString(clientDueDateDaysLeft);
        parcel.writeString(clientDueDate);
        parcel.writeString(karigarDueDate);
        parcel.writeString(wtVariationPercentUpper);
        parcel.writeString(retailerCompanyName);
        parcel.writeString(distributorCompanyName);
        parcel.writeString(imagePath);
        parcel.writeString(thumbImagePath);
        parcel.writeString(vendorCompanyName);
        parcel.writeString(vendorId);
        parcel.writeString(clientMasterId);
        parcel.writeString(orderStatusId);
        parcel.writeString(karigarStatusId);
        parcel.writeString(referenceNo);
        parcel.writeString(quantity);
        parcel.writeString(unitOfMeasurement);
        parcel.writeString(narration);
        parcel.writeString(fromWt);
        parcel.writeString(toWt);
        parcel.writeString(deviceType);
        parcel.writeString(isInOrderDefaultStatus);
        parcel.writeString(isInKarigarDefaultStatus);
        parcel.writeString(orderStatusName);
        parcel.writeString(karigarStatusName);
        parcel.writeString(showShareButton);
        parcel.writeString(showDefaultOrder);
        parcel.writeString(userName);
        parcel.writeString(companyName);
        parcel.writeString(placeByWhom);
        parcel.writeString(karigarCompletionDate);
        parcel.writeString(wtVariationPercentLower);
        // writeStringList and writeTypedList put a length, or -1 for a null list, before the
        // elements, so the reader knows how many follow.
        parcel.writeStringList(names);
        parcel.writeTypedList(itemDetails);
        parcel.writeTypedList(itemSummaries);
        // The caller's flags i are passed on to the nested writeToParcel. writeParcelable also
        // writes each object's class name ahead of its fields.
        parcel.writeParcelable(profile, i);
        parcel.writeParcelable(contact, i);
        parcel.writeString(orderStatusBadgeFgColor);
        parcel.writeString(orderStatusBadgeBgColor);
        parcel.writeString(inwardLocation);
        parcel.writeString(zoneName);
    }

    /**
     * One entry of itemDetails: five strings, fieldId to detailType, parceled and read back in
     * declaration order.
     */
    public static final class ItemDetail implements Parcelable {
        public static final Creator<ItemDetail> CREATOR = new Creator<ItemDetail>() {
            public ItemDetail createFromParcel(Parcel parcel) {
                // Reads fieldId, fieldName, fieldValue, shortCode and detailType in the order
                // writeToParcel writes them. Reordering either side alone mixes the values up.
                ItemDetail itemDetail = new ItemDetail(0);
                itemDetail.fieldId = parcel.readString();
                itemDetail.fieldName = parcel.readString();
                itemDetail.fieldValue = parcel.readString();
                itemDetail.shortCode = parcel.readString();
                itemDetail.detailType = parcel.readString();
                return itemDetail;
            }
            public ItemDetail[] newArray(int size) {
                return new ItemDetail[size];
            }
        };
        public String fieldId;
        public String fieldName;
        public String fieldValue;
        public String shortCode;
        public String detailType;

        public ItemDetail() {}

        /**
         * Both constructors leave every field null; CREATOR uses this one.
         */
        public ItemDetail(int i) {}

        @Override
        public final int describeContents() {
            return 0;
        }
        /**
         * Each string is written as is, null included; the creator above mirrors this order.
         */
        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(fieldId);
            parcel.writeString(fieldName);
            parcel.writeString(fieldValue);
            parcel.writeString(shortCode);
            parcel.writeString(detailType);
        }
    }

    /**
     * Seven strings are parceled in id to orderDate order, matched by the creator.
     */
    public static final class ContactInfo implements Parcelable {
        public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
            public ContactInfo createFromParcel(Parcel parcel) {
                // Each readString takes the next value. Swapping two reads, say vendorName and
                // vendorCompanyName, would silently swap those fields.
                ContactInfo contactInfo = new ContactInfo(0);
                contactInfo.id = parcel.readString();
                contactInfo.vendorCode = parcel.readString();
                contactInfo.vendorCompanyName = parcel.readString();
                contactInfo.vendorName = parcel.readString();
                contactInfo.countryCode = parcel.readString();
                contactInfo.vendorMobileNo = parcel.readString();
                contactInfo.vendorEmailId = parcel.readString();
                return contactInfo;
            }

            public ContactInfo[] newArray(int size) {
                return new ContactInfo[size];
            }
        };
        /**
         * All seven start null. The no-arg SlipDetailsParcel constructor creates a ContactInfo
         * whose fields stay null until a caller fills them.
         */
        public String id;
        public String vendorCode;
        public String vendorCompanyName;
        public String vendorName;
        public String countryCode;
        public String vendorMobileNo;
        public String vendorEmailId;

        public ContactInfo() {}

        public ContactInfo(int i) {}

        @Override
        public final int describeContents() {
            return 0;
        }
        /**
         * writeString keeps nulls, so a contact with unset fields round-trips with those fields
         * null.
         */
        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(vendorCode);
            parcel.writeString(vendorCompanyName);
            parcel.writeString(vendorName);
            parcel.writeString(countryCode);
            parcel.writeString(vendorMobileNo);
            parcel.writeString(vendorEmailId);
        }
    }

    /**
     * Parceled as name, address, city, state, pincode, then the client fields from id to
     * officialEmailId, and read back in that order.
     */
    public static final class ProfileInfo implements Parcelable {
        public static final Creator<ProfileInfo> CREATOR = new Creator<ProfileInfo>() {
            public ProfileInfo createFromParcel(Parcel parcel) {
                // Ten reads in total. A read added here needs a write at the same position in
                // writeToParcel.
                ProfileInfo profileInfo = new ProfileInfo(0);
                profileInfo.name = parcel.readString();
                profileInfo.address = parcel.readString();
                profileInfo.city = parcel.readString();
                profileInfo.state = parcel.readString();
                profileInfo.pincode = parcel.readString();
                profileInfo.id = parcel.readString();
                profileInfo.companyName = parcel.readString();
                profileInfo.mobileNo = parcel.readString();
                profileInfo.mobileCountryCode = parcel.readString();
                profileInfo.officialEmailId = parcel.readString();
                return profileInfo;
            }

            public ProfileInfo[] newArray(int size) {
                return new ProfileInfo[size];
            }
        };
        /**
         * name to pincode stay null until filled. The no-arg SlipDetailsParcel constructor leaves
         * a ProfileInfo with every field null.
         */
        public String name;
        public String address;
        public String city;
        public String state;
        public String pincode;
        /** The order's client, as the order lists fill it. */
        public String id, companyName, mobileNo, mobileCountryCode, officialEmailId;

        public ProfileInfo() {}

        public ProfileInfo(int i) {}

        @Override
        public final int describeContents() {
            return 0;
        }
        /**
         * The caller's flags i are not used. Every field is a plain string written in place, nulls
         * included.
         */
        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(address);
            parcel.writeString(city);
            parcel.writeString(state);
            parcel.writeString(pincode);
            parcel.writeString(id);
            parcel.writeString(companyName);
            parcel.writeString(mobileNo);
            parcel.writeString(mobileCountryCode);
            parcel.writeString(officialEmailId);
        }
    }
}
