package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a stock record in the jewellery inventory.
 */
public final class StockRecord {
    /** @brief The name of the stock record. */
    public String name;
    /** @brief The code associated with the stock record. */
    public String code;
    /** @brief The size of the stock item. */
    public String size;
    /** @brief The color of the stock item. */
    public String color;
    /** @brief A note associated with the stock record. */
    public String note;
    /** @brief Whether the stock record is active. */
    public Boolean active;
}
