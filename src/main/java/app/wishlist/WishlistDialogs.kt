/*
 * Builds AlertDialogs around one EditText that stay open until the entry passes a check, then
 * dismiss and hand the value to a callback. Each dialog passes null to setPositiveButton and
 * attaches its own click listener in the OnShowListener. The button exists only after show, and
 * the stock handler would dismiss before any check. Both name entry points go through askName;
 * addRandomToCart checks a count against a limit parsed from text.
 */
package app.wishlist

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * Input dialogs of the named wishlists: a name for a new or renamed wishlist, and how many random
 * products to move to the cart.
 */
object WishlistDialogs {

    @JvmStatic
    fun showCreateWishlistDialog(context: Context, existingNames: List<String>?, onName: (String) -> Any?, maxLength: Int) {
        // A null list becomes empty, and a maxLength of 0 or less adds no length filter.
        askName(context, "Create Wishlist", "", existingNames.orEmpty(), maxLength, onName)
    }

    @JvmStatic
    fun showRenameDialog(context: Context, isRename: Boolean, currentName: String, existingNames: List<String>, onName: (String) -> Any?) {
        // The current name is taken out of the taken list (first exact match only), so saving it
        // unchanged passes; maxLength 0 means no limit.
        askName(context, if (isRename) "Rename Wishlist" else "Create Wishlist", currentName, existingNames - currentName, 0, onName)
    }

    /**
     * Asks for a count from 1 to [productCount] and hands [lanlaNexId] and the count to [onCount].
     */
    @JvmStatic
    fun addRandomToCart(context: Context, lanlaNexId: String, name: String, productCount: String, onCount: (String, Int) -> Unit) {
        // An unparsable productCount gives 0, and then no count passes the range check, so Add
        // never closes the dialog.
        val max = productCount.toIntOrNull() ?: 0
        val input = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = "1 - $max"
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(name)
            .setMessage("How many random products to add to the cart?")
            .setView(input)
            .setPositiveButton("Add", null)
            .setNegativeButton("Cancel", null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Blank or non-numeric input counts as 0 and fails; with max 5, entering 3 passes
                // and 6 shows the error.
                val count = input.text.toString().trim().toIntOrNull() ?: 0
                if (count < 1 || count > max) {
                    input.error = "Enter a number from 1 to $max"
                } else {
                    dialog.dismiss()
                    onCount(lanlaNexId, count)
                }
            }
        }
        dialog.show()
    }

    private fun askName(context: Context, title: String, name: String, takenNames: List<String>, maxLength: Int, onName: (String) -> Any?) {
        val input = EditText(context).apply {
            setText(name)
            setSingleLine()
            if (maxLength > 0) filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(input)
            .setPositiveButton("Save", null)
            .setNegativeButton("Cancel", null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val entered = input.text.toString().trim()
                when {
                    entered.isEmpty() -> input.error = "Please enter a name"
                    // The match ignores case: with Gold taken, entering gold shows the toast and
                    // the dialog stays open.
                    takenNames.any { it.equals(entered, ignoreCase = true) } ->
                        Toast.makeText(context, "\"$entered\" already exists", Toast.LENGTH_SHORT).show()
                    else -> {
                        dialog.dismiss()
                        onName(entered)
                    }
                }
            }
        }
        dialog.show()
    }
}
