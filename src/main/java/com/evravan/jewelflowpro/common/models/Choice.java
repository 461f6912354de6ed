package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a choice or option in a selection UI.
 */
public final class Choice {
    /** @brief The display text of the choice. */
    public String text;
    /** @brief Whether this choice is currently selected. */
    public boolean selected = false;
    /** @brief An optional hint or description for the choice. */
    public String hint;
}
