package com.evravan.jewelflowpro.common.models;

/** A category row: its name and the count shown beside it. */
public class CategoryRef {
    public String name = "", count = "";

    public CategoryRef() {}

    public CategoryRef(String name, String count) {
        this.name = name;
        this.count = count;
    }
}
