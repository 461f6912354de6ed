/*
 * On confirmation, empties the session's cart items and cart history, turns the cart flag off and
 * closes the matrix activity. Cancelling changes nothing.
 */
package app.matrix.coroutines

import app.ui.dialogs.AlertDialogBuilder
import app.util3.AppSession
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

class ClearCartCallback(private val activity: MatrixActivity) : AlertDialogBuilder.ButtonListener {
    override fun onPositive() {
        AppSession.getInstance().cartItems.clear()
        AppSession.getInstance().isCartEnabled = false
        AppSession.getInstance().cartHistory.clear()
        activity.finish()
    }

    override fun onNegative() { }
}
