/*
 * On the positive button, shows loading, runs RemoveAllProductFromCatalogue for the activity's
 * current catalogue and passes the result to MatrixFinishCallback. The negative button does
 * nothing.
 */
package app.matrix.coroutines

import androidx.lifecycle.liveData
import app.ui.dialogs.AlertDialogBuilder
import app.util3.ViewUtils
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

class CatalogueAddCallback(private val activity: MatrixActivity) : AlertDialogBuilder.ButtonListener {
    override fun onPositive() {
        ViewUtils.setLoading(activity, true)
        val viewModel = activity.viewModel
        val catalogueId = activity.matrixParams.catalogueId
        liveData { RemoveAllProductFromCatalogue(viewModel, catalogueId).load(this) }.observe(activity, MatrixActivity.FunctionObserver(MatrixFinishCallback(activity, 0)))
    }

    override fun onNegative() { }
}
