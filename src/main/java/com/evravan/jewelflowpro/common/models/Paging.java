package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents paging configuration for list-based data views.
 */
public final class Paging {
    /** @brief The number of items per page. */
    public int pageSize = 10;
    /** @brief Sorting configuration for the list. */
    public ImageItem sort;
    /** @brief The cursor for retrieving the next page of data. */
    public int cursor;
}
