package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a simple key-value pair.
 */
public final class StringPair {
    /** @brief The key of the pair. */
    public String key;
    /** @brief The value of the pair. */
    public String value;
}
