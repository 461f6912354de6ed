package com.evravan.jewelflowpro.common.models;

import app.util3.AppSession;

/**
 * @brief Represents a unit of measurement with a conversion factor.
 */
public final class Unit {
    /** @brief Unique identifier. */
    public String id;
    /** @brief Unit name (e.g., "Gram"). */
    public String name;
    /** @brief Short symbol (e.g., "g"). */
    public String symbol;
    /** @brief Conversion factor relative to a standard unit. */
    public String factor;
    /** @brief Display label. */
    public String label;

    /**
     * @brief Divides a value by the selected unit's conversion factor (a factor of 0 counts as 1).
     * @param value The base numeric value.
     * @return The converted value.
     */
    public static double applyUnitFactor(double value) {
        // Returns the value unchanged when no unit list exists or currencyIndex is past its end.
        if (AppSession.getInstance().currencies == null ||
                AppSession.getInstance().currencies.size() <= AppSession.getInstance().currencyIndex) {
            return value;
        }

        // A null or non-numeric factor string throws here. For example, value 10 with factor "2.5"
        // gives 4.0, and factor "0" is treated as 1, so 10 stays 10.
        double factor = Double.parseDouble(AppSession.getInstance().currencies.get(AppSession.getInstance().currencyIndex).factor);
        if (Double.parseDouble(AppSession.getInstance().currencies.get(AppSession.getInstance().currencyIndex).factor) == 0) {
            factor = 1;
        }

        return value / factor;
    }
}
