package app.handlers

import android.content.Intent
import app.ui.dialogs.AlertDialogBuilder
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity

/**
 * The design-number check's answer: a known design closes the dialog and opens the order form for
 * that design; an unknown one keeps the dialog open with an error.
 */
class DesignNoCheckCallback(
    private val dialog: AlertDialogBuilder,
    private val activity: CreateKamMultiOrderActivity,
    private val designNo: String
) : (Boolean) -> Unit {
    override fun invoke(exists: Boolean) {
        if (!exists) {
            dialog.showError("Design no not found")
            return
        }
        dialog.dismiss()
        val intent = Intent(activity, CreateKamOrderActivity::class.java)
        intent.putExtra("mode", "MULTI_NEW_ORDER_BY_DESIGN_NO")
        intent.putExtra("design_no", designNo)
        activity.orderLauncher.launch(intent)
    }
}
