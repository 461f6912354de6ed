package com.evravan.jewelflowpro.common.models;

/** A branding banner: its file (path) and whether it is an image or a video (type, the img_for value: android or android_video), and how long it stays. */
public class BrandingItem {
    public String path = "", type = "";
    public int delay, duration;
}
