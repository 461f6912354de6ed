package com.evravan.jewelflowpro.common.models;

/** A user an order can be placed on behalf of. */
public class BehalfUser {
    public String id = "", name = "", fullName = "";
}
