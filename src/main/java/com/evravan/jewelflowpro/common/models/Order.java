/*
 * A plain holder for one order row, filled through its public fields or setters and read back by
 * the list screens. Every String starts as "" and every list starts empty, so a value that is
 * never set reads as empty rather than null. Setters store what they are given, so a list passed
 * in is kept by reference, and a null is stored as it is. Overlapping names such as
 * catWiseOrderUrl and categoryWiseOrderUrl, or statusTextColor and statusFgColor, are separate
 * fields, and each setter fills only the one it names.
 */
package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

/** An order as the order lists show it. */
public class Order {
    public String canCancelOrder = "";
    public String catWiseOrderUrl = "";
    public String categoryWiseOrderUrl = "";
    public String clientName = "";
    public String customerName = "";
    /**
     * The two detail lists start empty and non-null; no setter here replaces them, so they are
     * filled through the fields themselves.
     */
    public ArrayList<String> detailLabels = new ArrayList<>();
    public ArrayList<String> detailValues = new ArrayList<>();
    public String distributor = "";
    /** Extra labelled values of the order; those with showInList "1" show in the detailed order list. */
    public ArrayList<ExtraField> extraFields = new ArrayList<>();
    /**
     * Starts empty; setFinalizeFields replaces it with the caller's list, not a copy.
     */
    public ArrayList<FinalizeField> finalizeFields = new ArrayList<>();
    public String hashedId = "";
    public String id = "";
    public String isDefaultStatus = "";
    public ArrayList<String> labels = new ArrayList<>();
    public String orderBy = "";
    public String orderDate = "";
    public String orderId = "";
    public String orderName = "";
    public String orderNumber = "";
    public String orderUrl = "";
    public String personName = "";
    public String placedBy = "";
    public String randomString = "";
    public String reference = "";
    public String remarks = "";
    public String retailer = "";
    public String sessionName = "";
    /**
     * The status colours are kept as the strings received; nothing here parses or checks them.
     */
    public String statusBgColor = "";
    public String statusName = "";
    public String statusTextColor = "";
    public String total = "";
    public ArrayList<String> totalLabels = new ArrayList<>();
    public ArrayList<String> totalValues = new ArrayList<>();
    public ArrayList<String> values = new ArrayList<>();
    public String voucherNo = "";
    public String voucherOrderType = "";
    public String voucherType = "";
    public String criNumber = "";
    public String orderStatusMasterId = "";
    public String statusFgColor = "";
    /** One of the saved order's finalise-form fields (key is its label), in the order the form shows them. */
    public static class FinalizeField {
        /**
         * All three start as ""; visibleAllorderList is kept as received and never tested here.
         */
        public String key = "", value = "", visibleAllorderList = "";
        public void setKey(String key) {this.key = key;}
        public void setValue(String value) {this.value = value;}
        public void setVisibleAllorderList(String visible) {this.visibleAllorderList = visible;}
    }
    /**
     * A label and its value with a showInList flag. It has no setters, so its fields are written
     * directly.
     */
    public static class ExtraField {
        public String label = "", value = "", showInList = "";
    }
    /**
     * Returns the live list, so a caller that changes it changes this order.
     */
    public ArrayList<String> getLabels() {return labels;}
    public ArrayList<String> getValues() {return values;}
    public void setCanCancelOrder(String canCancelOrder) {this.canCancelOrder = canCancelOrder;}
    public void setCatWiseOrderUrl(String catWiseOrderUrl) {this.catWiseOrderUrl = catWiseOrderUrl;}
    public void setClientName(String clientName) {this.clientName = clientName;}
    public void setCriNumber(String criNumber) {this.criNumber = criNumber;}
    public void setDistributor(String distributor) {this.distributor = distributor;}
    public void setFinalizeFields(ArrayList<FinalizeField> finalizeFields) {this.finalizeFields = finalizeFields;}
    public void setId(String id) {this.id = id;}
    public void setIsDefaultStatus(String isDefaultStatus) {this.isDefaultStatus = isDefaultStatus;}
    /**
     * Stores the caller's list by reference; later changes to that list show here.
     */
    public void setLabels(ArrayList<String> labels) {this.labels = labels;}
    public void setOrderDate(String orderDate) {this.orderDate = orderDate;}
    public void setOrderStatusMasterId(String orderStatusMasterId) {this.orderStatusMasterId = orderStatusMasterId;}
    public void setOrderUrl(String orderUrl) {this.orderUrl = orderUrl;}
    public void setPersonName(String personName) {this.personName = personName;}
    public void setRandomString(String randomString) {this.randomString = randomString;}
    public void setRetailer(String retailer) {this.retailer = retailer;}
    public void setSessionName(String sessionName) {this.sessionName = sessionName;}
    public void setStatusBgColor(String statusBgColor) {this.statusBgColor = statusBgColor;}
    public void setStatusFgColor(String statusFgColor) {this.statusFgColor = statusFgColor;}
    public void setStatusName(String statusName) {this.statusName = statusName;}
    /**
     * Stores the caller's list by reference, like setLabels.
     */
    public void setValues(ArrayList<String> values) {this.values = values;}
    public void setVoucherNo(String voucherNo) {this.voucherNo = voucherNo;}
    public void setVoucherOrderType(String voucherOrderType) {this.voucherOrderType = voucherOrderType;}
    public void setVoucherType(String voucherType) {this.voucherType = voucherType;}
}
