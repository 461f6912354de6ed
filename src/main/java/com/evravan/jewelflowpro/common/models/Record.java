package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a generic data record.
 */
public final class Record {
    /** @brief The unique identifier of the record. */
    public String id;
    /** @brief The name of the record. */
    public String name;
    /** @brief The code associated with the record. */
    public String code;
    /** @brief The description of the record. */
    public String description;
    /** @brief A note associated with the record. */
    public String note;
}
