package com.evravan.jewelflowpro.common.models;

/** A branding banner: an image or a video, and how long it stays. */
public class BrandingItem {
    public String image = "", path = "", type = "", imgFor = "";
    public int delay, duration;
}
