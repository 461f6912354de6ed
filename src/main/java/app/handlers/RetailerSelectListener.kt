/*
 * Copies the id of the retailer chosen in a spinner into the activity's defaultSearchText,
 * indexing AppSession.retailers by spinner position. It also recolours the displayed item with the
 * login_register_fg_color theme colour.
 */
package app.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.util3.AppSession
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import theme.ThemeColors

internal class RetailerSelectListener(private val activity: KamFilterActivity) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        adapterView: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        if (adapterView.childCount > 0) {
            (adapterView.getChildAt(0) as TextView?)?.setTextColor(ThemeColors.colorOf("login_register_fg_color"))
        }
        // An empty retailer list leaves defaultSearchText unchanged.
        if (AppSession.instance.retailers.isNotEmpty()) {
            activity.defaultSearchText = AppSession.instance.retailers[position].id
        }
    }

    override fun onNothingSelected(arg0: AdapterView<*>?) {}
}
