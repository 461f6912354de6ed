package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

import widgets.MultiSelectView;

/**
 * A multi-select list field of the order form: its view and the picked items' ids and names, kept
 * in parallel (index i of each is the same item). The ids are the value sent with the order.
 */
public final class MultiSelectListHolder {
    public final MultiSelectView view;
    public ArrayList<String> ids;
    public ArrayList<String> names;

    public MultiSelectListHolder(MultiSelectView view, ArrayList<String> ids, ArrayList<String> names) {
        this.view = view;
        this.ids = ids;
        this.names = names;
    }
}
