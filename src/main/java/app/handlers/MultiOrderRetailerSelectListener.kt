/*
 * On each selection, the spinner's shown text view is recoloured with the theme's
 * login_register_fg_color. The selected retailer's id is stored on the order screen. The
 * distributor listener blanks selectedRetailerId before reloading retailers, and this listener
 * sets it again once a retailer is chosen.
 */
package app.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.util3.AppSession
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import theme.ThemeColors

class MultiOrderRetailerSelectListener(private val activity: CreateKamMultiOrderActivity) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (parent.childCount > 0 && parent.getChildAt(0) is TextView) {
            (parent.getChildAt(0) as TextView).setTextColor(
                ThemeColors.color("login_register_fg_color")
            )
        }
        // Position indexes Retailer directly. With an empty list, selectedRetailerId keeps its
        // previous value.
        if (!AppSession.getInstance().Retailer.isEmpty()) {
            activity.selectedRetailerId = AppSession.getInstance().Retailer
                .get(position).id
        }
    }

    /**
     * A cleared selection leaves selectedRetailerId as it was.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
