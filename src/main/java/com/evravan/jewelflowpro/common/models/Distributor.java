package com.evravan.jewelflowpro.common.models;

/** A distributor of the distributors list: firm, address and the contacts the row can call or mail. */
public class Distributor {
    public String companyName = "";
    public String address = "";
    public String email = "";
    public String mobileNumber = "";
    public String countryCode = "";
}
