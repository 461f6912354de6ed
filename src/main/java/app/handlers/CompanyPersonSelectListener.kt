/*
 * Keeps the activity's selectedText equal to the id of the company person chosen in a spinner, and
 * recolours the shown item with the login_register_fg_color theme colour.
 */
package app.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.util3.AppSession
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import theme.ThemeColors

internal class CompanyPersonSelectListener(private val activity: KamFilterActivity) :
    AdapterView.OnItemSelectedListener {
    /**
     * position is used as an index into CompanyPersonName, so the spinner's items must follow that
     * list's order.
     */
    override fun onItemSelected(
        adapterView: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        if (adapterView.childCount > 0) {
            (adapterView.getChildAt(0) as TextView?)?.setTextColor(ThemeColors.colorOf("login_register_fg_color"))
        }
        // With an empty CompanyPersonName list the selection is ignored, and selectedText keeps
        // its previous value.
        if (AppSession.instance.CompanyPersonName.isNotEmpty()) {
            activity.selectedText = AppSession.instance.CompanyPersonName[position].id
        }
    }

    override fun onNothingSelected(arg0: AdapterView<*>?) {}
}
