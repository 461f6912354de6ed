package app.order.form

import android.view.MotionEvent
import android.view.View
import app.ui.dialogs.ToastHelper
import app.util3.AppSession
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner

/**
 * A type "4" client must pick a distributor before the retailer list opens; otherwise the touch
 * goes on to the searchable spinner.
 */
class RetailerTouchListener(private val fragment: KamOrderFragment, private val spinner: CustomSearchableSpinner) :
    View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return false
        val clientType = (AppSession.getInstance().settings["client_type"] ?: "").ifEmpty { "1" }
        if (clientType.equals("4", ignoreCase = true) && fragment.distributorId.isEmpty()) {
            ToastHelper.show(fragment.requireContext(), 1, fragment.getString(R.string.please_select_a_) + " Distributor")
        } else {
            spinner.onTouch(v, event)
        }
        return true
    }
}
