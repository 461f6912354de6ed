/*
 * Turns a confirmed entry in the scanner's input field into a scan. This happens on the keyboard's
 * done action, or on an Enter key event for any other action. The keyboard is hidden, the trimmed
 * text is stored as pendingScanCode and passed to handleScannedCode, and then the field is
 * cleared. Empty input skips the scan, but the field is still cleared and the event is still
 * consumed.
 */
package app.listeners

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity

/**
 * Editor action listener for the search bar.
 */
class SearchEditorActionListener(
    val activity: PosScannerActivity
) : TextView.OnEditorActionListener {

    /**
     * Returns true whenever the input was handled, so the editor does not act on it further. Only
     * actions other than done that come without an Enter key event return false.
     */
    override fun onEditorAction(
        view: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                val intentCode = activity.binding.dataInputField.getText().toString()
                // Length is checked before trimming, so an entry of only spaces still reaches
                // handleScannedCode as an empty string.
                if (intentCode.length > 0) {
                    val inputManager = activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(
                        activity.binding.dataInputField.getWindowToken(),
                        0
                    )
                    // The text is read again and trimmed, stored on the activity first, and then
                    // passed to handleScannedCode from that field.
                    activity.pendingScanCode = activity.binding.dataInputField.getText().toString().trim()
                    activity.handleScannedCode(activity.pendingScanCode!!)
                }

                // The field is cleared even when nothing was scanned, so the next entry starts
                // empty.
                activity.binding.dataInputField.setText("")
                return true
            }
            else -> {
                // A null event makes the comparison false, so the action falls through to return
                // false.
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    val intentCode = activity.binding.dataInputField.getText().toString()
                    if (intentCode.length > 0) {
                        val inputManager = activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(
                            activity.binding.dataInputField.getWindowToken(),
                            0
                        )
                        activity.pendingScanCode = activity.binding.dataInputField.getText().toString().trim()
                        activity.handleScannedCode(activity.pendingScanCode!!)
                    }

                    activity.binding.dataInputField.setText("")
                    return true
                }

                return false
            }
        }
    }
}
