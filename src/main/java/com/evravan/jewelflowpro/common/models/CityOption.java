package com.evravan.jewelflowpro.common.models;

/** A city, state or country choice from the location lists: its id and name. */
public class CityOption {
    public String id = "";
    public String key = "";
    public String name = "";
    public String value = "";
}
