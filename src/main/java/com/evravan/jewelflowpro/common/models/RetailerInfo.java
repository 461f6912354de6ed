package com.evravan.jewelflowpro.common.models;

/** A retailer or distributor from the lists the server sends. */
public class RetailerInfo {
    public String city = "";
    public String companyName = "";
    public String contactName = "";
    public String contactNumber = "";
    public String contactPerson = "";
    public String contactPersonName = "";
    public String contactPersonNumber = "";
    public String displayName = "";
    public String id = "";
    public String mobile = "";
    public String name = "";
    public String number = "";
    public String password = "";
    public String phone = "";
    public String showInventory = "";
    public String username = "";
    public String getDisplayName() {return displayName;}
}
