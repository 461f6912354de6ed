package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a tag used for filtering, labeling, or categorization.
 */
public final class Tag {
    /** @brief The name of the tag. */
    public String name;
    /** @brief The value associated with the tag. */
    public String value;
    /** @brief Whether the tag is enabled/active. */
    public final boolean enabled;
    /** @brief Whether the tag is visible in the UI. */
    public boolean visible;

    /**
     * @brief Default constructor.
     */
    public Tag() {
        // The no-argument form leaves name and value null but marks the tag enabled; enabled is
        // final and cannot change afterwards.
        this.enabled = true;
        this.visible = false;
    }

    /**
     * @brief Full constructor.
     * @param n Name of the tag.
     * @param v Value of the tag.
     * @param e Whether the tag is enabled/active.
     */
    public Tag(String n, String v, boolean e) {
        this.name = n;
        this.value = v;
        this.enabled = e;
        // Every new tag starts hidden, whichever constructor is used.
        this.visible = false;
    }
}
