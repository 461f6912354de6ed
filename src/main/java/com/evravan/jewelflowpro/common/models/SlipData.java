/*
 * Holds one slip's values as strings: stock and weight details, subtotal, tax and totals, most
 * paired with a change_ counterpart. It also has optional making and lumsum blocks, lists of VA,
 * metal and material lines, and named material groups. visibleSettings gives each shown field a
 * custom label and a visible flag. There is no behaviour; callers fill and read the public fields
 * directly.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SlipData {

    public String ack;
    public String stock_no;
    public String desc;
    public String category;
    public String gross_wt;
    public String net_wt;
    /**
     * The only outer amount with a default: "0" rather than null.
     */
    public String discount = "0";
    public String subtotal;
    public String tax;
    public String tax_percent;
    public String finalAmount;
    public String change_subtotal;
    public String change_tax;
    public String change_grand_total;
    public String change_tax_percent;
    public String grand_total;
    /**
     * Stays null until a caller sets it, so readers must check before reading its fields. lumsum
     * works the same way.
     */
    public MakingDetail making = null;

    public static class MakingDetail {
        public String weight;
        public String rate;
        public String amount;
        public String change_amount;
        public String change_rate;
        public String display_string;
    }

    public Lumsum lumsum = null;

    public static class Lumsum {
        public String rate;
        public String amount;
        public String change_amount;
        public String change_rate;
        public String display_string;
    }

    /**
     * The lists start empty rather than null, so callers can add lines straight away.
     */
    public ArrayList<VA> vaList = new ArrayList<>();

    public static class VA {
        public String weight;
        public String rate;
        public String metal_rate;
        public String amount;
        public String change_amount;
        public String change_rate;
        public String change_metal_rate;
        public String display_string;
    }

    public ArrayList<MetalDetails> metalList = new ArrayList<>();

    /**
     * A metal line carries its own VA rate and amount, each with a change_ counterpart, next to
     * its weight, rate and total_amount.
     */
    public static class MetalDetails {
        public String label;
        public String value;
        public String weight;
        public String rate;
        public String total_amount;
        public String change_amount;
        public String change_rate;


        public String va_rate;
        public String va_amount;
        public String change_va_amount;
        public String change_va_rate;
    }


    public ArrayList<MaterialDetails> materialList = new ArrayList<>();

    /**
     * Every measure is a string, so wt, piece and cts are stored as given and any arithmetic
     * happens in the code that reads them.
     */
    public static class MaterialDetails {
        public String type;
        public String wt;
        public String piece;
        public String cts;
        public String rate;
        public String amount;
        public String change_amount;
        public String change_rate;
        public String display_string;

        public String calc_type;

        public String material_name;
        public String material_type;
        public String short_code;
    }


    public ArrayList<MaterialGroup> materialGroupList = new ArrayList<>();

    /**
     * Groups material lines under a name. groupTotal is a separate string, not computed from mdl
     * here, so callers keep the two in step.
     */
    public static class MaterialGroup {
        public String name;
        public String groupTotal;
        public ArrayList<MaterialDetails> mdl = new ArrayList<>();
    }


    /**
     * materialNameList starts empty. visibleSettings stays null until set, so readers must check
     * it first.
     */
    public ArrayList<String> materialNameList = new ArrayList<>();
    public ModelVisibleSettings visibleSettings = null;

    public static class ModelVisibleSettings {

        @SerializedName("stock_no")
        public FieldDetail stock_no;
        @SerializedName("desc")
        public FieldDetail desc;
        @SerializedName("date")
        public FieldDetail date;
        @SerializedName("category")
        public FieldDetail category;
        @SerializedName("mats_name")
        public FieldDetail mats_name;
        @SerializedName("mats_wt_cts")
        public FieldDetail mats_wt_cts;
        @SerializedName("mats_pcs")
        public FieldDetail mats_pcs;
        @SerializedName("mats_rate")
        public FieldDetail mats_rate;
        @SerializedName("mats_amount")
        public FieldDetail mats_amount;

        @SerializedName("gross_wt")
        public FieldDetail gross_wt;
        @SerializedName("net_wt")
        public FieldDetail net_wt;
        @SerializedName("metals")
        public FieldDetail metals;
        @SerializedName("making")
        public FieldDetail making;
        @SerializedName("mats")
        public FieldDetail mats;
        @SerializedName("va")
        public FieldDetail va;
        @SerializedName("lumsum")
        public FieldDetail lumsum;

        @SerializedName("subtotal")
        public FieldDetail subtotal;
        @SerializedName("tax_percent")
        public FieldDetail tax_percent;
        @SerializedName("tax")
        public FieldDetail tax;
        /**
         * These two have no @SerializedName and start with fixed labels and visible "1". Every other
         * FieldDetail starts null.
         */
        public FieldDetail discount = new FieldDetail("Flat Discount", "1");
        public FieldDetail finalAmount = new FieldDetail("Final Amount", "1");

        @SerializedName("grand_total")
        public FieldDetail grand_total;

        /**
         * A non-static inner class with only a two-argument constructor, so outside code needs a
         * ModelVisibleSettings instance to create one. The discount and finalAmount initializers
         * get theirs implicitly.
         */
        public class FieldDetail {

            @SerializedName("custom_label")
            public String custom_label;

            @SerializedName("visible")
            public String visible;

            public FieldDetail(String label, String visible) {
                this.custom_label = label;
                this.visible = visible;
            }
        }
    }
}
