/*
 * Holds one cart, wishlist or order line with its nested parts: CartItem for each product,
 * MaterialDetail for material rows and LabourDetail for badge colours. Plain String fields have no
 * initializer and so start null, while every list starts empty. Callers must therefore null-check
 * strings, but they can iterate lists at once. The class and all three nested classes are
 * Serializable, so a whole line can be written by Java serialization, products and materials
 * included.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A cart, wishlist or order line as the cart and order responses fill it: its label/value rows,
 * the indexes of its default values, its checkbox products, their default selections and the
 * materials summed per material type.
 */
public class OrderItem implements Serializable {
    /**
     * These Strings start null, unlike the lists below.
     */
    public String id, masterId, whichMaster, designFiles;
    public String scanCode, cartItemId, productId;
    public ArrayList<CartItem> productList = new ArrayList<>();
    public ArrayList<String> catalogueKeys = new ArrayList<>();
    public String statusName, statusBackgroundColor, statusForegroundColor;
    // default_indexes: positions in values of these entries
    public String grossWt, netWt, grossWeight, netWeight, size, karat, karatRate, labourCharges, karatCost, totalCost;
    public ArrayList<String> labels = new ArrayList<>(), values = new ArrayList<>(), shortCodes = new ArrayList<>();
    public ArrayList<String> indexViews = new ArrayList<>();
    public ArrayList<String> combinedCustomCatalogues = new ArrayList<>(), combinedCatalogues = new ArrayList<>();
    public ArrayList<LabourDetail> labourDetails = new ArrayList<>();
    /**
     * All three lists hold CartItem products; each starts empty.
     */
    public ArrayList<CartItem> checkboxes = new ArrayList<>(), defaultSelections = new ArrayList<>(), selections = new ArrayList<>();
    public ArrayList<CartItem> cartDetails = new ArrayList<>(), wishlistDetails = new ArrayList<>();
    public ArrayList<MaterialDetail> materialDetails = new ArrayList<>();
    public ArrayList<String> materialTypes = new ArrayList<>(), materialWeights = new ArrayList<>();
    public ArrayList<String> materialCts = new ArrayList<>(), materialPieces = new ArrayList<>(), materialTotals = new ArrayList<>();
    public ArrayList<String> materialWeightTotals = new ArrayList<>(), materialCtsTotals = new ArrayList<>();
    public ArrayList<String> materialPiecesTotals = new ArrayList<>(), materialAmountTotals = new ArrayList<>();
    public ArrayList<String> weightTotals = new ArrayList<>(), ctsTotals = new ArrayList<>();
    public ArrayList<String> piecesTotals = new ArrayList<>(), costTotals = new ArrayList<>();

    /** A product of the line (a checkbox or the selection the user made for it). */
    public static class CartItem implements Parcelable, Serializable {
        /**
         * Like the outer class, these Strings start null.
         */
        public String id, inCart, catName, categoryName, catAlias, searchItemCode, productName, mfgCode;
        public String json, rawJson, random, selectedGrossWt, selectedGrossWeight, netWt, netWeight;
        public String size, karat, piece, tone, certification, hallmarking, diamondCatalogueId;
        public String quantity, remarks, lengthInches, variant;
        /**
         * materialDetails and materials are separate lists, each starting empty.
         */
        public ArrayList<MaterialDetail> materialDetails = new ArrayList<>(), materials = new ArrayList<>();

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

        public static final Creator<CartItem> CREATOR = new Creator<CartItem>() {
            @Override
            public CartItem createFromParcel(Parcel in) { return (CartItem) in.readSerializable(); }

            @Override
            public CartItem[] newArray(int size) { return new CartItem[size]; }
        };
    }

    /** The labour badge colours. */
    public static class LabourDetail implements Serializable {
        /**
         * Kept as the colour strings received; both start null.
         */
        public String badgeBgColor, badgeBorderColor;
    }

    /** One material row of a selection. */
    public static class MaterialDetail implements Serializable {
        /**
         * All fields start null and stay as received strings; weight, cts and pieces are not
         * parsed here.
         */
        public String id, cartId, materialTableId, materialId, weight, cts, pieces;
        public String shapeId, cutId, colorId, clarityId, sieveSizeId, materialType, total;
    }
}
