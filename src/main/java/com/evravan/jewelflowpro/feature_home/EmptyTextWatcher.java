/*
 * All three TextWatcher callbacks ignore their arguments, so a field using it reacts to no text
 * changes.
 */
package com.evravan.jewelflowpro.feature_home;

import android.text.Editable;
import android.text.TextWatcher;

/** No-op TextWatcher. */
public final class EmptyTextWatcher implements TextWatcher {
    @Override public final void afterTextChanged(Editable s) {}
    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
