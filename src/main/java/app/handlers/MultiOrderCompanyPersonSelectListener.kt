/*
 * On each selection, recolours the shown item and sets activity.pendingValue to the id of the
 * CompanyPersonName entry at that position, so position 0 gives the empty SELECT id.
 */
package app.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.util3.AppSession
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import theme.ThemeColors

class MultiOrderCompanyPersonSelectListener(private val activity: CreateKamMultiOrderActivity) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (parent.childCount > 0 && parent.getChildAt(0) is TextView) {
            (parent.getChildAt(0) as TextView).setTextColor(
                ThemeColors.color("login_register_fg_color")
            )
        }
        // An empty list skips the update. A position past the list's end would throw, so the
        // spinner must hold no more items than the list.
        if (!AppSession.getInstance().CompanyPersonName.isEmpty()) {
            activity.pendingValue = AppSession.getInstance().CompanyPersonName
                .get(position).getId()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
