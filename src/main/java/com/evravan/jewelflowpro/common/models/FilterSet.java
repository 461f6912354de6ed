package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

/**
 * @brief Represents a set of filter options for the UI.
 */
public final class FilterSet {
    /** @brief List of filter option IDs. */
    public ArrayList<String> ids;
    /** @brief List of filter option names. */
    public ArrayList<String> names;
    /** @brief List of detailed filter options. */
    public ArrayList<FilterOption2> options;

    /**
     * @brief Represents a detailed filter option with grouping and type information.
     */
    public static final class FilterOption2 {
        /** @brief The unique identifier of the option. */
        public String id;
        /** @brief The display label of the option. */
        public String label;
        /** @brief The value of the option. */
        public String value;
        /** @brief The grouping category of the option. */
        public String group;
        /** @brief The type of the option. */
        public String type;
        /** A material row of the cart totals: its name, carats, weight, pieces and total. */
        public String name, cts, weight, pieces, total;
    }
}
