/*
 * Mutable holder for an item's code, titles, note, quantity and unit.
 */
package com.evravan.jewelflowpro.common.models;

public final class ItemRecord {
    public String code;
    public String title;
    public String subtitle;
    public String note;
    public int quantity;
    public String unit;
}
