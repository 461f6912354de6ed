/*
 * Wraps a from/to pair of MaterialEditText fields and reads their text only when asked, trimming
 * it on each read.
 */
package com.evravan.jewelflowpro.common.models;

import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class EditTextPair {
    public final MaterialEditText fromEditText;
    public final MaterialEditText toEditText;

    public EditTextPair(MaterialEditText fromEditText, MaterialEditText toEditText) {
        this.fromEditText = fromEditText;
        this.toEditText = toEditText;
    }

    /**
     * A null field drops its part: only the from field gives "10 to ", only the to field gives
     * "20", and both null give an empty string. " 10 " and "20" give "10 to 20".
     */
    public final String getRangeLabel() {
        String range = "";

        if (fromEditText != null) {
            range = fromEditText.getText().toString().trim() + " to ";
        }

        if (toEditText != null) {
            range += toEditText.getText().toString().trim();
        }

        return range;
    }

    public final String[] getTexts() {
        String[] result = new String[2];
        // A null field leaves its slot null, not empty.
        if (fromEditText != null) result[0] = fromEditText.getText().toString().trim();
        if (toEditText != null) result[1] = toEditText.getText().toString().trim();
        return result;
    }

    /**
     * Whitespace-only text counts as empty.
     */
    public final boolean areFilled() {
        return fromEditText != null &&
                toEditText != null &&
                !fromEditText.getText().toString().trim().isEmpty() &&
                !toEditText.getText().toString().trim().isEmpty();
    }

}
