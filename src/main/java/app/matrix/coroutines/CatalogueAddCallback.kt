package app.matrix.coroutines

import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import app.ui.dialogs.AlertDialogBuilder
import app.util3.ViewUtils
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

class CatalogueAddCallback(private val activity: MatrixActivity) : AlertDialogBuilder.ButtonListener {
    override fun onPositiveClick() {
        ViewUtils.setLoading(activity, true)
        val viewModel = activity.viewModel
        val catalogueId = activity.matrixParams.catalogueId
        // The liveData block starts the removal once the activity observes it; the result goes to
        // MatrixFinishCallback.
        liveData { RemoveProductsJob(viewModel, catalogueId).run(this) }.observe(activity, Observer(MatrixFinishCallback(activity)))
    }

    override fun onNegativeClick() { }
}
