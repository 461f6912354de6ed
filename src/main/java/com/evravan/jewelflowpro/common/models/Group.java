package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

/**
 * @brief Represents a grouped collection of selectable items.
 */
public final class Group {
    /** @brief The title of the group. */
    public String title;
    /** @brief The subtitle or description of the group. */
    public String subtitle;
    /** @brief The list of items in the group. */
    public ArrayList<SelectableItem> items;
}
