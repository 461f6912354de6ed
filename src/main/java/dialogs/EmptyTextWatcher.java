/*
 * A TextWatcher whose three callbacks do nothing. It can be attached to and removed from an
 * EditText as a placeholder listener.
 */
package dialogs;

import android.text.Editable;
import android.text.TextWatcher;

public final class EmptyTextWatcher implements TextWatcher {

	public EmptyTextWatcher() {}

	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

	public void afterTextChanged(Editable editable) {}
}
