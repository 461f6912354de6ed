/*
 * On distributor selection, recolours the shown item and stores the username of the Distributor
 * entry at that position as selectedDistributorId. For client type 4 it also clears the retailer
 * and reloads partners of type "R".
 */
package app.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.util3.AppSession
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import theme.ThemeColors

class MultiOrderDistributorSelectListener(private val activity: CreateKamMultiOrderActivity) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (parent.childCount > 0 && parent.getChildAt(0) is TextView) {
            (parent.getChildAt(0) as TextView).setTextColor(
                ThemeColors.color("login_register_fg_color")
            )
        }
        if (!AppSession.getInstance().Distributor.isEmpty()) {
            activity.selectedDistributorId = AppSession.getInstance().Distributor
                .get(position).username
            var ctype = AppSession.getInstance().getSettings().get("client_type")
            if (ctype == null) {
                ctype = ""
            }
            // An empty client type counts as "1"; type "4" reloads the retailers
            if (ctype.ifEmpty { "1" }
                    .equals("4", ignoreCase = true)
            ) {
                // The retailer is cleared before the reload, so one chosen under the previous
                // distributor is not kept. Example: "4" reloads, while "1" or an unset type does
                // not.
                activity.selectedRetailerId = ""
                activity.loadPartners("R")
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
