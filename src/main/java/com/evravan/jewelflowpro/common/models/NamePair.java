package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a simple pair of names.
 */
public final class NamePair {
    /** @brief The first name. */
    public String first;
    /** @brief The second name. */
    public String second;
}
