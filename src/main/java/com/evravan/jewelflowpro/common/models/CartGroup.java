package com.evravan.jewelflowpro.common.models;

/** A cart group tab. */
public class CartGroup {
    public String caption = "", shortCode = "", isSelected = "";
}
