package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

/** A product a video-call customer asked for: its category and the ranges wanted. */
public class DesiredProduct {
    public String catName = "", catParentName = "", title = "", subtitle = "";
    public ArrayList<String> range = new ArrayList<>(), details = new ArrayList<>();
}
