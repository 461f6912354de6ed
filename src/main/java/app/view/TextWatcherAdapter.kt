package app.view

import android.text.Editable
import android.text.TextWatcher

/** Hands the field's text to the given function after each change. */
class TextWatcherAdapter(private val afterChange: (Any?) -> Any?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        afterChange(s?.toString() ?: "")
    }
}
