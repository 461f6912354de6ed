/*
 * Shows a modal alert with a red-tinted warning icon and a single Close button handled by
 * DialogDismissListener; back presses and outside taps do not cancel it. A lazily created shared
 * instance is also kept, though show is a companion function and needs none.
 */
package app.util3

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import androidx.appcompat.app.AlertDialog
import app.store.form.DialogDismissListener
import androidx.core.content.ContextCompat

class ErrorDialog {
    companion object {
        @JvmField var instance: ErrorDialog? = null

        @JvmStatic fun getInstance(): ErrorDialog {
            if (instance == null) {
                instance = ErrorDialog()
            }
            return instance!!
        }

        @JvmStatic fun show(ctx: Context?, title: String?, message: String?) {
            // A null context throws here, before any dialog is built.
            val builder = AlertDialog.Builder(ctx!!)
            val dlg = builder.create()
            dlg.setTitle(title)
            dlg.setMessage(message)
            val drawable = ContextCompat.getDrawable(ctx, android.R.drawable.ic_dialog_alert)
            drawable!!.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
            dlg.setIcon(drawable)
            dlg.setCancelable(false)
            dlg.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                "Close",
                DialogDismissListener()
            )
            dlg.show()
        }
    }
}
