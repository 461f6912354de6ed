/*
 * Wraps a from/to pair of Spinners. getRangeLabel joins their current selections with " to ", and
 * isSelectionValid requires both spinners and rejects the literal selections "From" and "To".
 */
package com.evravan.jewelflowpro.common.models;

import android.widget.Spinner;

public final class SpinnerPair {
    public final Spinner fromSpinner;
    public final Spinner toSpinner;

    public SpinnerPair(Spinner fromSpinner, Spinner toSpinner) {
        this.fromSpinner = fromSpinner;
        this.toSpinner = toSpinner;
    }

    /**
     * String concatenation turns each selected item into text, so a null selection prints as
     * "null". A null spinner drops its part, as in "Gold to ".
     */
    public final String getRangeLabel() {
        String range = "";
        if (fromSpinner != null) {
            range = fromSpinner.getSelectedItem() + " to ";
        }
        if (toSpinner != null) {
            range += toSpinner.getSelectedItem();
        }
        return range;
    }

    public final boolean isSelectionValid() {
        return fromSpinner != null &&
                toSpinner != null &&
                !fromSpinner.getSelectedItem().equals("From") &&
                !toSpinner.getSelectedItem().equals("To");
    }
}
