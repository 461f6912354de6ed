package app.ui.sheets

import android.content.Context
import app.ui.dialogs.AlertDialogBuilder
import app.util3.SessionManager

/** Closing the "User Inactive" dialog signs the user out. */
class MatrixSortSheet(@JvmField val manager: SessionManager, @JvmField val context: Context) :
    AlertDialogBuilder.DismissListener {
    override fun onDismiss() = SessionManager.logout(context)
}
