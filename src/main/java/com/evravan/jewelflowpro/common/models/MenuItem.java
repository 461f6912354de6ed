package com.evravan.jewelflowpro.common.models;

/** One row of the app menu list (AppMenuAdapter): its title and the url it opens. */
public final class MenuItem {
    public String title;
    public String url;
}
