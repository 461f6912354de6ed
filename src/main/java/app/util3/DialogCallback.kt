package app.util3

import android.content.Context
import app.ui.dialogs.AlertDialogBuilder

/** Dismiss actions of SessionManager's account dialogs; kind 1 (user expired) signs the user out. */
class DialogCallback(@JvmField val context: Context, @JvmField val kind: Int) : AlertDialogBuilder.DismissListener {
    override fun onDismiss() {
        if (kind == 1) SessionManager.logout(context)
    }
}
