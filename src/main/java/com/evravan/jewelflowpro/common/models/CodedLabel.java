package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a coded label with an associated integer code.
 */
public final class CodedLabel {
    /** @brief The text label. */
    public final String label;
    /** @brief The integer code. */
    public final int kind;

    /**
     * @brief Constructs a new CodedLabel.
     * @param label The label text.
     * @param code The integer code.
     */
    public CodedLabel(String label, int code) {
        // The code argument is stored in the field named kind. Both fields are final, so neither
        // can change later.
        this.kind = code;
        this.label = label;
    }
}
