/*
 * Handles the dialog buttons for the matrix screen. Positive shows the loading indicator, runs
 * fetchCallUs inside a liveData block and sends the result to MatrixStateCallback. Negative shares
 * an access request via WhatsApp.
 */
package app.matrix.coroutines

import androidx.lifecycle.liveData
import app.ui.dialogs.AlertDialogBuilder
import app.util3.ViewUtils
import app.util3.AppHelpers
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

class CartAddCallback(private val activity: MatrixActivity) : AlertDialogBuilder.ButtonListener {
    override fun onPositive() {
        ViewUtils.setLoading(activity, true)
        val viewModel = activity.viewModel
        // The observer is bound to the activity's lifecycle, so it stops receiving once the
        // activity is destroyed.
        liveData { fetchCallUs(viewModel) }.observe(activity, MatrixActivity.FunctionObserver(MatrixStateCallback(activity, 3)))
    }

    override fun onNegative() {
        AppHelpers.CatalogHelper.shareAccessRequestViaWhatsApp(activity)
    }
}
