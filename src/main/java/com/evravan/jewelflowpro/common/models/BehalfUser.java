package com.evravan.jewelflowpro.common.models;

/** A user an order can be placed on behalf of. */
public class BehalfUser {
    public String id = "", name = "", fullName = "";
    public String getId() {return id;}
    public void setId(String id) {this.id = id;}
    public String getName() {return name;}
    public void setName(String name) {this.name = name;}
}
