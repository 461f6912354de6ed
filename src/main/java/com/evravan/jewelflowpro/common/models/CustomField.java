package com.evravan.jewelflowpro.common.models;

/** A custom input field of the location form (GetLocationData): label, rules and limits. */
public class CustomField {
    public String id = "";
    public String name = "";
    public String label = "";
    public String required = "";
    public String maxLength = "";
    public String minLength = "";
    public String regex = "";
}
