package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents an item that can be selected in various user interfaces.
 */
public final class SelectableItem {
    /** @brief The label to display for the selectable item. */
    public String label;
    /** @brief The value associated with the selectable item. */
    public String value;
    /** @brief The unique identifier of the selectable item. */
    public String id;
    /** @brief Whether the item is currently selected. */
    public Boolean selected = false;
}
