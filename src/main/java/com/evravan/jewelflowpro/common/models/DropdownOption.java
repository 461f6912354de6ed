package com.evravan.jewelflowpro.common.models;

/** One choice of a server dropdown list: its id and name. */
public class DropdownOption {
    public String id = "";
    public String name = "";
}
