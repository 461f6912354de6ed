package com.evravan.jewelflowpro.common.models;

/** A cart row's edit waiting for its debounce: the row's item, its position and the new value. */
public final class PendingUpdate {
    public Selection item;
    public int position;
    public int quantity;
}
