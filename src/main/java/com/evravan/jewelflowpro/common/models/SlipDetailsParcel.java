package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The parcel layout is not in numeric field order: 09 comes before 08, 34–38 sit between 10 and
 * 11, and 40 comes before 39. The creator and writeToParcel must be changed together.
 */
public final class SlipDetailsParcel implements Parcelable {

    public static final Creator<SlipDetailsParcel> CREATOR = new Creator<SlipDetailsParcel>() {
        public SlipDetailsParcel createFromParcel(Parcel parcel) {
            // The int constructor leaves lists and nested objects null. Empty lists are set first,
            // so they are what remain until the reads below replace them.
            SlipDetailsParcel slipDetailsParcel = new SlipDetailsParcel(0);
            slipDetailsParcel.names = new ArrayList<>();
            slipDetailsParcel.itemDetails = new ArrayList<>();
            slipDetailsParcel.itemSummaries = new ArrayList<>();
            slipDetailsParcel.field01 = parcel.readString();
            slipDetailsParcel.field02 = parcel.readString();
            slipDetailsParcel.field03 = parcel.readString();
            slipDetailsParcel.field04 = parcel.readString();
            slipDetailsParcel.field05 = parcel.readString();
            slipDetailsParcel.field06 = parcel.readString();
            slipDetailsParcel.field07 = parcel.readString();
            // field09 is read before field08 to match the write order.
            slipDetailsParcel.field09 = parcel.readString();
            slipDetailsParcel.field08 = parcel.readString();
            slipDetailsParcel.field10 = parcel.readString();
            // field34 to field38 come between field10 and field11 in the layout.
            slipDetailsParcel.field34 = parcel.readString();
            slipDetailsParcel.field35 = parcel.readString();
            slipDetailsParcel.field36 = parcel.readString();
            slipDetailsParcel.field37 = parcel.readString();
            slipDetailsParcel.field38 = parcel.readString();
            slipDetailsParcel.field11 = parcel.readString();
            slipDetailsParcel.field12 = parcel.readString();
            slipDetailsParcel.field13 = parcel.readString();
            slipDetailsParcel.field14 = parcel.readString();
            slipDetailsParcel.field15 = parcel.readString();
            slipDetailsParcel.field16 = parcel.readString();
            slipDetailsParcel.field17 = parcel.readString();
            slipDetailsParcel.field18 = parcel.readString();
            slipDetailsParcel.field19 = parcel.readString();
            slipDetailsParcel.field20 = parcel.readString();
            slipDetailsParcel.field21 = parcel.readString();
            slipDetailsParcel.field22 = parcel.readString();
            slipDetailsParcel.field23 = parcel.readString();
            slipDetailsParcel.field24 = parcel.readString();
            slipDetailsParcel.field25 = parcel.readString();
            slipDetailsParcel.field26 = parcel.readString();
            slipDetailsParcel.field27 = parcel.readString();
            slipDetailsParcel.field28 = parcel.readString();
            slipDetailsParcel.field29 = parcel.readString();
            slipDetailsParcel.field30 = parcel.readString();
            slipDetailsParcel.field31 = parcel.readString();
            slipDetailsParcel.field32 = parcel.readString();
            slipDetailsParcel.field33 = parcel.readString();
            // These reads replace the empty lists, and a list written as null comes back as null.
            slipDetailsParcel.names = parcel.createStringArrayList();
            slipDetailsParcel.itemDetails = parcel.createTypedArrayList(ItemDetail.CREATOR);
            slipDetailsParcel.itemSummaries = parcel.createTypedArrayList(ItemSummary.CREATOR);
            // readParcelable needs a class loader that can find the nested class named in the
            // parcel. A null written there reads back as null.
            slipDetailsParcel.profile = (ProfileInfo) parcel.readParcelable(ProfileInfo.class.getClassLoader());
            slipDetailsParcel.contact = (ContactInfo) parcel.readParcelable(ContactInfo.class.getClassLoader());
            // field40 precedes field39, as in writeToParcel.
            slipDetailsParcel.field40 = parcel.readString();
            slipDetailsParcel.field39 = parcel.readString();
            return slipDetailsParcel;
        }

        public SlipDetailsParcel[] newArray(int i) {
            return new SlipDetailsParcel[i];
        }
    };
    public String field01;
    public String field02;
    public String field03;
    public String field04;
    public String field05;
    public String field06;
    public String field07;
    public String field08;
    public String field09;
    public String field10;
    public String field11;
    public String field12;
    public String field13;
    public String field14;
    public String field15;
    public String field16;
    public String field17;
    public String field18;
    public String field19;
    public String field20;
    public String field21;
    public String field22;
    public String field23;
    public String field24;
    public String field25;
    public String field26;
    public String field27;
    public String field28;
    public String field29;
    public String field30;
    public String field31;
    public String field32;
    public String field33;
    public String field34;
    public String field35;
    public String field36;
    public String field37;
    public String field38;
    public String field39;
    public String field40;

    public ArrayList<String> names;
    public ArrayList<ItemDetail> itemDetails;
    public ArrayList<ItemSummary> itemSummaries;

    public ProfileInfo profile;

    public ContactInfo contact;

    /**
     * Starts with empty lists and blank ProfileInfo and ContactInfo objects so callers get
     * non-null containers. All strings stay null.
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
     * Five strings are parceled in field01 to field05 order, and the creator reads them back in
     * that same order.
     */
    public static final class ItemSummary implements Parcelable {

        public static final Creator<ItemSummary> CREATOR = new Creator<ItemSummary>() {
           public ItemSummary createFromParcel(Parcel parcel) {
                ItemSummary itemSummary = new ItemSummary(0);
                itemSummary.field01 = parcel.readString();
                itemSummary.field02 = parcel.readString();
                itemSummary.field03 = parcel.readString();
                itemSummary.field04 = parcel.readString();
                itemSummary.field05 = parcel.readString();
                return itemSummary;
            }

            public ItemSummary[] newArray(int size) {
                return new ItemSummary[size];
            }
        };
        public String field01;
        public String field02;
        public String field03;
        public String field04;
        public String field05;

        public ItemSummary() {}

        public ItemSummary(int i) {}

        @Override
        public final int describeContents() {
            return 0;
        }
        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(field01);
            parcel.writeString(field02);
            parcel.writeString(field03);
            parcel.writeString(field04);
            parcel.writeString(field05);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Any change to this order must be repeated in CREATOR.createFromParcel at the same position.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(field01);
        parcel.writeString(field02);
        parcel.writeString(field03);
        parcel.writeString(field04);
        parcel.writeString(field05);
        parcel.writeString(field06);
        parcel.writeString(field07);
        parcel.writeString(field09);
        parcel.writeString(field08);
        parcel.writeString(field10);
        parcel.writeString(field34);
        parcel.writeString(field35);
        parcel.writeString(field36);
        parcel.writeString(field37);
        parcel.writeString(field38);
        parcel.writeString(field11);
        parcel.writeString(field12);
        parcel.writeString(field13);
        parcel.writeString(field14);
        parcel.writeString(field15);
        parcel.writeString(field16);
        parcel.writeString(field17);
        parcel.writeString(field18);
        parcel.writeString(field19);
        parcel.writeString(field20);
        parcel.writeString(field21);
        parcel.writeString(field22);
        parcel.writeString(field23);
        parcel.writeString(field24);
        parcel.writeString(field25);
        parcel.writeString(field26);
        parcel.writeString(field27);
        parcel.writeString(field28);
        parcel.writeString(field29);
        parcel.writeString(field30);
        parcel.writeString(field31);
        parcel.writeString(field32);
        parcel.writeString(field33);
        // writeTypedList writes no class names, so each list can only be read back with its own
        // CREATOR. Swapping itemDetails and itemSummaries would break the read.
        parcel.writeStringList(names);
        parcel.writeTypedList(itemDetails);
        parcel.writeTypedList(itemSummaries);
        // writeParcelable records the class name, so a null profile or contact is allowed and
        // reads back as null.
        parcel.writeParcelable(profile, i);
        parcel.writeParcelable(contact, i);
        parcel.writeString(field40);
        parcel.writeString(field39);
    }

    /**
     * Same five-string layout as ItemSummary, but a separate type read through its own CREATOR.
     */
    public static final class ItemDetail implements Parcelable {
        public static final Creator<ItemDetail> CREATOR = new Creator<ItemDetail>() {
            public ItemDetail createFromParcel(Parcel parcel) {
                ItemDetail itemDetail = new ItemDetail(0);
                itemDetail.field01 = parcel.readString();
                itemDetail.field02 = parcel.readString();
                itemDetail.field03 = parcel.readString();
                itemDetail.field04 = parcel.readString();
                itemDetail.field05 = parcel.readString();
                return itemDetail;
            }
            public ItemDetail[] newArray(int size) {
                return new ItemDetail[size];
            }
        };
        public String field01;
        public String field02;
        public String field03;
        public String field04;
        public String field05;

        public ItemDetail() {}

        public ItemDetail(int i) {}

        @Override
        public final int describeContents() {
            return 0;
        }
        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(field01);
            parcel.writeString(field02);
            parcel.writeString(field03);
            parcel.writeString(field04);
            parcel.writeString(field05);
        }
    }

    /**
     * Seven strings are parceled in field01 to field07 order, matched by the creator.
     */
    public static final class ContactInfo implements Parcelable {
        public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
            public ContactInfo createFromParcel(Parcel parcel) {
                ContactInfo contactInfo = new ContactInfo(0);
                contactInfo.field01 = parcel.readString();
                contactInfo.field02 = parcel.readString();
                contactInfo.field03 = parcel.readString();
                contactInfo.field04 = parcel.readString();
                contactInfo.field05 = parcel.readString();
                contactInfo.field06 = parcel.readString();
                contactInfo.field07 = parcel.readString();
                return contactInfo;
            }

            public ContactInfo[] newArray(int size) {
                return new ContactInfo[size];
            }
        };
        public String field01;
        public String field02;
        public String field03;
        public String field04;
        public String field05;
        public String field06;
        public String field07;

        public ContactInfo() {}

        public ContactInfo(int i) {}

        @Override
        public final int describeContents() {
            return 0;
        }
        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(field01);
            parcel.writeString(field02);
            parcel.writeString(field03);
            parcel.writeString(field04);
            parcel.writeString(field05);
            parcel.writeString(field06);
            parcel.writeString(field07);
        }
    }

    /**
     * Parceled as name, address, city, state, pincode, and read back in that order.
     */
    public static final class ProfileInfo implements Parcelable {
        public static final Creator<ProfileInfo> CREATOR = new Creator<ProfileInfo>() {
            public ProfileInfo createFromParcel(Parcel parcel) {
                ProfileInfo profileInfo = new ProfileInfo(0);
                profileInfo.name = parcel.readString();
                profileInfo.address = parcel.readString();
                profileInfo.city = parcel.readString();
                profileInfo.state = parcel.readString();
                profileInfo.pincode = parcel.readString();
                return profileInfo;
            }

            public ProfileInfo[] newArray(int size) {
                return new ProfileInfo[size];
            }
        };
        public String name;
        public String address;
        public String city;
        public String state;
        public String pincode;

        public ProfileInfo() {}

        public ProfileInfo(int i) {}

        @Override
        public final int describeContents() {
            return 0;
        }
        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(address);
            parcel.writeString(city);
            parcel.writeString(state);
            parcel.writeString(pincode);
        }
    }
}
