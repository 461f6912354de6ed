package com.evravan.jewelflowpro.common.models;

/** A unique selling point shown on the home screen (and kept for the full-screen view): icon image, title and description. */
public class UspItem {
    public String image = "", title = "", description = "";
}
