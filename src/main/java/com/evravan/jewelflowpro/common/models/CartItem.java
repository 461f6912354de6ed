package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents an item in the shopping cart or catalog.
 */
public final class CartItem {
    /** @brief The unique identifier of the cart item. */
    public String id;
    /** @brief The title/name of the cart item. */
    public String title;
    /** @brief The subtitle or description of the cart item. */
    public String subtitle;
    /** @brief The path to the image of the cart item. */
    public String imagePath;
    /** @brief The status of the cart item. */
    public String status;
    /** @brief The remarks or notes for the cart item. */
    public String remarks;
}
