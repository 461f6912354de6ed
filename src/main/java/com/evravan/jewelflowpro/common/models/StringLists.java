package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

/**
 * @brief Represents a collection of parallel string lists.
 */
public final class StringLists {
    /** @brief List of names. */
    public ArrayList<String> names;
    /** @brief List of identifiers. */
    public ArrayList<String> ids;
    /** @brief List of tags. */
    public ArrayList<String> tags;
}
