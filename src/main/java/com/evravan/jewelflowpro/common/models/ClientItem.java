package com.evravan.jewelflowpro.common.models;

/** A client the user may act for (behalf clients): id, name and contact details. */
public class ClientItem {
    public String city = "";
    public String companyName = "";
    public String emailId = "";
    public String id = "";
    public String mobileNo = "";
    public String name = "";
    public String userId = "";
    public String userName = "";
    public String vendorCode = "";
}
