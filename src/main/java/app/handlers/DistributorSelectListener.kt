/*
 * On a distributor choice, stores that distributor's username as the activity's
 * distributorClientId. Only when the client type is 4 does it also ask the activity to reload
 * filter options with "R". position indexes AppSession.distributors, so the spinner must list
 * distributors in that order.
 */
package app.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.util3.AppSession
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import theme.ThemeColors

internal class DistributorSelectListener(private val activity: KamFilterActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (adapterView.childCount > 0) {
            (adapterView.getChildAt(0) as TextView?)?.setTextColor(ThemeColors.colorOf("login_register_fg_color"))
        }
        if (AppSession.instance.distributors.isNotEmpty()) {
            // The distributor's username, not an id field, is what gets stored.
            activity.distributorClientId = AppSession.instance.distributors[position].username
            // A missing or empty client_type setting counts as type 1, so no filter reload happens
            // in that case.
            var clientType = AppSession.instance.appSettings["client_type"] ?: ""
            if (clientType.isEmpty()) {
                clientType = "1"
            }
            if (clientType.equals("4", ignoreCase = true)) {
                activity.loadFilterOptions("R")
            }
        }
    }

    override fun onNothingSelected(arg0: AdapterView<*>?) {}
}
