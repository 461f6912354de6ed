/*
 * Stores the chosen retailer's id on KamOrderFragment as retailerId, after recoloring the
 * spinner's shown text. An empty retailers list leaves the id unchanged. The position indexes
 * AppSession's retailers directly, so the spinner must list them in the same order.
 */
package app.order.form

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import theme.ThemeColors
import app.util3.AppSession

class RetailerSelectedListener(val kamOrderFragment: KamOrderFragment) : AdapterView.OnItemSelectedListener {
  override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
    if (parent.childCount > 0 && parent.getChildAt(0) != null && parent.getChildAt(0) is TextView) {
      val childAt: TextView = parent.getChildAt(0) as TextView
      childAt.setTextColor(ThemeColors.getColor("login_register_fg_color"))
    }
    if (AppSession.getInstance().retailers.size > 0) {
      kamOrderFragment.retailerId = AppSession.getInstance().retailers[position].id
    }
  }

  override fun onNothingSelected(adapterView: AdapterView<*>?) {
  }
}
