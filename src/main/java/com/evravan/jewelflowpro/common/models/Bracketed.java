package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a bracketed label (e.g., "<label>").
 */
public final class Bracketed {
    /** @brief Type of bracket (1 for <>). */
    public final int kind;
    /** @brief The text to be bracketed. */
    public final String label;

    /**
     * @brief Constructs a new Bracketed label.
     * @param label The text label.
     * @param kind The type of brackets to apply (1 for <>).
     */
    public Bracketed(String label, int kind) {
        this.kind = kind;
        this.label = label;
    }

    /**
     * @brief Returns the formatted string with appropriate brackets.
     * @return The string representation.
     */
    @Override
    public String toString() {
        // Only kind 1 adds angle brackets, so label "ab" gives "<ab>"; any other kind falls back
        // to Object.toString and does not include the label.
        return switch (kind) {
            case 1 -> "<" + label + '>';
            default -> super.toString();
        };
    }
}
