package com.evravan.jewelflowpro.common.models;

import java.util.List;

/**
 * No field has an initializer, so any value not filled in stays null, including the contact_person
 * list.
 */
public class ModelStoreListing {



   /**
    * Static, so it can be built without an enclosing ModelStoreListing. The country code is held
    * apart from the number.
    */
   public static class Contact_person {
        @w6.b_2("contact_person_name")
        public String contact_person_name;
        @w6.b_2("contact_person_number")
        public String contact_person_number;
        @w6.b_2("contact_person_country_code")
        public String contact_person_country_code;
    }

    @w6.b_2("city")
    public String city;
    @w6.b_2("area")
    public String area;
    @w6.b_2("pincode")
    public String pincode;
    @w6.b_2("state")
    public String state;
    @w6.b_2("country")
    public String country;
    @w6.b_2("company_name")
    public String company_name;
    @w6.b_2("full_address")
    public String full_address;
    @w6.b_2("facebook_link")
    public String facebook_link;
    @w6.b_2("instagram_link")
    public String instagram_link;
    @w6.b_2("linkedin_link")
    public String linkedin_link;
    @w6.b_2("google_map_link")
    public String google_map_link;
    @w6.b_2("logo")
    public String logo;
    @w6.b_2("contact_person")
    public List<Contact_person> contact_person;
}
