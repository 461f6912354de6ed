/*
 * Gson model of a store listing: city to country, company name and address, social and map links,
 * a logo and a list of contact persons. Each field is bound to the JSON key in its
 * @SerializedName.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelStoreListing {



   /**
    * One contact_person entry. The number and its country code are separate strings.
    */
   public static class Contact_person {
        @SerializedName("contact_person_name")
        public String contact_person_name;
        @SerializedName("contact_person_number")
        public String contact_person_number;
        @SerializedName("contact_person_country_code")
        public String contact_person_country_code;
    }

    @SerializedName("city")
    public String city;
    @SerializedName("area")
    public String area;
    @SerializedName("pincode")
    public String pincode;
    @SerializedName("state")
    public String state;
    @SerializedName("country")
    public String country;
    @SerializedName("company_name")
    public String company_name;
    @SerializedName("full_address")
    public String full_address;
    @SerializedName("facebook_link")
    public String facebook_link;
    @SerializedName("instagram_link")
    public String instagram_link;
    @SerializedName("linkedin_link")
    public String linkedin_link;
    @SerializedName("google_map_link")
    public String google_map_link;
    @SerializedName("logo")
    public String logo;
    /**
     * Has no initializer, so it stays null when the JSON has no contact_person key.
     */
    @SerializedName("contact_person")
    public List<Contact_person> contact_person;
}
