/*
 * Stores the company person chosen in a spinner on KamOrderFragment as behalfUserId, after
 * recoloring the spinner's shown text. With an empty behalfUsers list the pick is ignored and the
 * previous id stays.
 */
package app.order.form

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import theme.ThemeColors
import app.util3.AppSession

class CompanyPersonSelectedListener(val kamOrderFragment: KamOrderFragment) : AdapterView.OnItemSelectedListener {
  override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
    // The first child is the view showing the current choice; it is recolored only when it is a
    // TextView.
    if (parent.childCount > 0 && parent.getChildAt(0) != null && parent.getChildAt(0) is TextView) {
      val childAt: TextView = parent.getChildAt(0) as TextView
      childAt.setTextColor(ThemeColors.getColor("login_register_fg_color"))
    }
    if (AppSession.getInstance().behalfUsers.size > 0) {
      // position indexes behalfUsers directly, so the spinner must list them in the same order.
      kamOrderFragment.behalfUserId = AppSession.getInstance().behalfUsers[position].id
    }
  }

  override fun onNothingSelected(adapterView: AdapterView<*>?) {
  }
}
