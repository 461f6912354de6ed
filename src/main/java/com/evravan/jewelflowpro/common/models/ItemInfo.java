package com.evravan.jewelflowpro.common.models;

import android.widget.TextView;

/**
 * A single-select list field of the order form: the view that shows the pick, the text it shows
 * and the picked item's id, which is the value sent with the order.
 */
public final class ItemInfo {
    public final TextView view;
    public String text;
    public String value;

    public ItemInfo(TextView view, String text) {
        this.view = view;
        this.text = text;
    }
}
