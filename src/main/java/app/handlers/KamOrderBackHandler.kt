package app.handlers

import app.ui.dialogs.AlertDialogBuilder
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity

/**
 * Handles KAM order back navigation. If not in a repeat-order, multi-edit or
 * multi-new-by-design-number mode, pop the fragment back stack; otherwise
 * finish the activity.
 */
class KamOrderBackHandler(private val activity: CreateKamOrderActivity) : AlertDialogBuilder.ButtonListener {

    override fun onPositive() {
        // no-op: back handling happens in onNegative
    }

    /**
     * The first and last modes must match exactly, ignoring case. "MULTI_EDIT_ORDER" matches
     * anywhere in the mode, so any variant containing it also finishes the activity.
     */
    override fun onNegative() {
        if (!activity.mode.equals("REPEAT_ORDER", ignoreCase = true) &&
            !activity.mode.contains("MULTI_EDIT_ORDER", ignoreCase = true) &&
            !activity.mode.equals("MULTI_NEW_ORDER_BY_DESIGN_NO", ignoreCase = true)) {
            activity.getSupportFragmentManager().popBackStack()
        } else {
            activity.finish()
        }
    }
}
