package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.catalogue.model.CatalogueItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @brief Represents an item in the cart with more detailed properties.
 */
public final class CartItem2 implements Parcelable {
    /** @brief The unique identifier of the cart item. */
    public String id;
    /** @brief The title/name of the cart item. */
    public String title;
    /** @brief The subtitle or description of the cart item. */
    public String subtitle;
    /** @brief The path to the image of the cart item. */
    public String imagePath;
    /** @brief The status of the cart item. */
    public String status = "No";
    /** @brief The remarks or notes for the cart item. */
    public String remarks;
    /** @brief The rate or price of the cart item. */
    public String rate;
    /** @brief The quantity of the cart item. */
    public String quantity = "0";
    /** @brief The flag status of the cart item. */
    public String flag = "No";
    /** @brief The code of the cart item. */
    public String code;
    /** @brief The SKU of the cart item. */
    public String sku;
    /** @brief List of CatalogItems associated with this cart item. */
    public ArrayList<CatalogueItem> items;
    /** @brief Address associated with the cart or item. */
    public String address;
    /** @brief Phone number associated with the cart or item. */
    public String phone;
    /** @brief Email associated with the cart or item. */
    public String email;
    /** A featured section's header as the home and product responses fill it. */
    public String name, featuredDisplayType, align, showTitle, imageType, brandingImg, position;
    public String showViewAll, viewAllBased, viewAllCatId, productCount, designInventory;
    /** A cart product as the cart group responses fill it. */
    public String masterId, whichMaster, catName, searchItemCode, mfgCode, productName, categoryDesc;
    public String designFiles, minOrderQuantity, maxOrderQuantity;
    public ArrayList<OrderItem.LabourDetail> labourDetails = new ArrayList<>();
    public ArrayList<OrderItem.CartItem> checkboxes = new ArrayList<>(), selections = new ArrayList<>();
    public ArrayList<OrderItem.MaterialDetail> materials = new ArrayList<>();
    public ArrayList<String> materialTypes = new ArrayList<>(), paramCodes = new ArrayList<>(), paramNames = new ArrayList<>();
    public ArrayList<CartItemAttribute> attributes = new ArrayList<>(), params = new ArrayList<>();

    /** One selectable parameter (size, karat, ...) of a cart product. */
    public static class CartItemAttribute implements Serializable {
        public String label, selectedValue, shortCode, displayWidth, customInput, placeholder;
        public ArrayList<String> catalogue = new ArrayList<>();
    }

    /**
     * @brief Default constructor for CartItem2.
     */
    public CartItem2() {
        // This sets the same defaults as the field initialisers. Status and flag start as "No",
        // and quantity as the string "0", not a number.
        this.status = "No";
        this.quantity = "0";
        this.flag = "No";
    }

    /** @see Parcelable */
    @Override
    public int describeContents() {
        return 0;
    }

    /** @see Parcelable */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly. Sku is written before flag and code
        // here and read in that same order, which differs from the declaration order.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(imagePath);
        dest.writeString(status);
        dest.writeString(remarks);
        dest.writeString(rate);
        dest.writeString(quantity);
        dest.writeString(sku);
        dest.writeString(flag);
        dest.writeString(code);
        // Each CatalogueItem is written by its own Parcelable code and read back with
        // CatalogueItem.CREATOR. A null list round-trips as null.
        dest.writeTypedList(items);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(featuredDisplayType);
        dest.writeString(align);
        dest.writeString(showTitle);
        dest.writeString(imageType);
        dest.writeString(brandingImg);
        dest.writeString(position);
        dest.writeString(showViewAll);
        dest.writeString(viewAllBased);
        dest.writeString(viewAllCatId);
        dest.writeString(productCount);
        dest.writeString(designInventory);
        dest.writeString(masterId);
        dest.writeString(whichMaster);
        dest.writeString(catName);
        dest.writeString(searchItemCode);
        dest.writeString(mfgCode);
        dest.writeString(productName);
        dest.writeString(categoryDesc);
        dest.writeString(designFiles);
        dest.writeString(minOrderQuantity);
        dest.writeString(maxOrderQuantity);
        dest.writeList(labourDetails);
        dest.writeList(checkboxes);
        dest.writeList(selections);
        dest.writeList(materials);
        dest.writeStringList(materialTypes);
        dest.writeStringList(paramCodes);
        dest.writeStringList(paramNames);
        dest.writeList(attributes);
        dest.writeList(params);
    }

    /** @brief Parcelable creator for CartItem2. */
    public static final Creator<CartItem2> CREATOR = new Creator<>() {
        @Override
        public CartItem2 createFromParcel(Parcel in) {
            CartItem2 item = new CartItem2();
            item.id = in.readString();
            item.title = in.readString();
            item.subtitle = in.readString();
            item.imagePath = in.readString();
            // Values read here replace the "No" and "0" defaults, including null wherever null was
            // written.
            item.status = in.readString();
            item.remarks = in.readString();
            item.rate = in.readString();
            item.quantity = in.readString();
            item.sku = in.readString();
            item.flag = in.readString();
            item.code = in.readString();
            item.items = in.createTypedArrayList(CatalogueItem.CREATOR);
            item.address = in.readString();
            item.phone = in.readString();
            item.email = in.readString();
            item.name = in.readString();
            item.featuredDisplayType = in.readString();
            item.align = in.readString();
            item.showTitle = in.readString();
            item.imageType = in.readString();
            item.brandingImg = in.readString();
            item.position = in.readString();
            item.showViewAll = in.readString();
            item.viewAllBased = in.readString();
            item.viewAllCatId = in.readString();
            item.productCount = in.readString();
            item.designInventory = in.readString();
            item.masterId = in.readString();
            item.whichMaster = in.readString();
            item.catName = in.readString();
            item.searchItemCode = in.readString();
            item.mfgCode = in.readString();
            item.productName = in.readString();
            item.categoryDesc = in.readString();
            item.designFiles = in.readString();
            item.minOrderQuantity = in.readString();
            item.maxOrderQuantity = in.readString();
            in.readList(item.labourDetails, CartItem2.class.getClassLoader());
            in.readList(item.checkboxes, CartItem2.class.getClassLoader());
            in.readList(item.selections, CartItem2.class.getClassLoader());
            in.readList(item.materials, CartItem2.class.getClassLoader());
            in.readStringList(item.materialTypes);
            in.readStringList(item.paramCodes);
            in.readStringList(item.paramNames);
            in.readList(item.attributes, CartItem2.class.getClassLoader());
            in.readList(item.params, CartItem2.class.getClassLoader());
            return item;
        }

        @Override
        public CartItem2[] newArray(int size) {
            return new CartItem2[size];
        }
    };
}
