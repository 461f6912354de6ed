/*
 * Ties a MaterialEditText to a Spinner and the option strings behind it, so getSelectedPair can
 * return the typed text and the chosen option together.
 */
package com.evravan.jewelflowpro.common.models;

import android.widget.Spinner;

import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;

public final class SpinnerSelection {
    public final MaterialEditText editText;
    public final Spinner spinner;
    public final ArrayList<String> options;

    public SpinnerSelection(MaterialEditText editText, Spinner spinner, ArrayList<String> options) {
        this.editText = editText;
        this.spinner = spinner;
        this.options = options;
    }

    /**
     * The text is returned untrimmed, and the option is looked up by the spinner's selected
     * position, so options must line up with the spinner's items. Any null part gives an empty
     * array, not null.
     */
    public final String[] getSelectedPair() {
        if (editText != null && spinner != null && options != null) {
            return new String[]{
                    editText.getText().toString(),
                    options.get(spinner.getSelectedItemPosition())
            };
        }
        return new String[]{};
    }


}
