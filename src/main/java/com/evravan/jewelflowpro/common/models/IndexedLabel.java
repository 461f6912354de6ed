package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a label with an associated integer index.
 */
public final class IndexedLabel {
    /** @brief The text label. */
    public final String label;
    /** @brief The integer index. */
    public final int index;

    /**
     * @brief Constructs a new IndexedLabel.
     * @param label The label text.
     * @param index The integer index.
     */
    public IndexedLabel(String label, int index) {
        // Both fields are final, so an instance never changes after construction; a null label is
        // stored as given.
        this.label = label;
        this.index = index;
    }
}
