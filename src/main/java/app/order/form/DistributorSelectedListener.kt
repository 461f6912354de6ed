/*
 * Stores the chosen distributor's username on KamOrderFragment as distributorId. When the
 * session's client type is "4", it also clears retailerId and calls fetchDistributors("R"), so the
 * retailer choice resets after each distributor pick.
 */
package app.order.form

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import theme.ThemeColors
import app.util3.AppSession

class DistributorSelectedListener(val kamOrderFragment: KamOrderFragment) : AdapterView.OnItemSelectedListener {
  override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
    if (parent.childCount > 0 && parent.getChildAt(0) != null && parent.getChildAt(0) is TextView) {
      val childAt: TextView = parent.getChildAt(0) as TextView
      childAt.setTextColor(ThemeColors.getColor("login_register_fg_color"))
    }
    if (AppSession.getInstance().distributors.size > 0) {
      kamOrderFragment.distributorId = AppSession.getInstance().distributors[position].username
      // A missing client_type becomes "", which never matches "4".
      val clientType: String = if (AppSession.getInstance().sessionValues["client_type"] == null) "" else AppSession.getInstance().sessionValues["client_type"]!!
      if (clientType.equals("4", ignoreCase = true)) {
        kamOrderFragment.retailerId = ""
        kamOrderFragment.fetchDistributors("R")
      }
    }
  }

  override fun onNothingSelected(adapterView: AdapterView<*>?) {
  }
}
