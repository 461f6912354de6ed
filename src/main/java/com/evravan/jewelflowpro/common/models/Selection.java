package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a user's selection tracking state.
 */
public final class Selection {
    /** @brief Whether the selection mode is active. */
    public boolean selected = false;
    /** @brief Whether the required data has been loaded. */
    public boolean loaded = false;
    /** @brief The currently selected product. */
    public Catalog product;
    /** @brief The currently selected product variant. */
    public Catalog.CatalogProduct variant;

    /**
     * @brief Returns whether the selection state is active.
     * @return True if selected.
     */
    public final boolean isSelected() {
        // Reads only the selected flag; loaded, product and variant are not checked, so this can
        // be true before any data has loaded.
        return this.selected;
    }
}
