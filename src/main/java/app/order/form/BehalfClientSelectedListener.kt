/*
 * Handles a pick in the behalf-client spinner. It recolors the spinner's shown text and stores the
 * chosen client's id on KamOrderFragment. Unless the entry is the "select" placeholder, it then
 * posts a request for that client's users, and BehalfUsersCallback handles the reply. The position
 * indexes AppSession's clientCompanies directly, so the spinner must list them in the same order.
 */
package app.order.form

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.config2.ThemeConfig
import theme.ThemeColors
import app.util3.AppSession
import app.util3.SessionManager
import network.ApiClient

class BehalfClientSelectedListener(val kamOrderFragment: KamOrderFragment) : AdapterView.OnItemSelectedListener {
  override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
    if (parent.childCount > 0 && parent.getChildAt(0) != null && parent.getChildAt(0) is TextView) {
      val childAt: TextView = parent.getChildAt(0) as TextView
      childAt.setTextColor(ThemeColors.getColor("login_register_fg_color"))
    }
    if (AppSession.getInstance().clientCompanies.size > 0) {
      kamOrderFragment.behalfClientId = AppSession.getInstance().clientCompanies[position].id
      // The "SELECT" placeholder that BehalfClientsCallback puts first still sets behalfClientId,
      // to "", but sends no request.
      if (AppSession.getInstance().clientCompanies[position].name.equals("select", ignoreCase = true)) {
        return
      }
      val behalfClientId: String? = kamOrderFragment.behalfClientId
      val str: String = kamOrderFragment.apiConfig().baseUrl + "online_api/v3/" + AppSession.getInstance().settings["append_kam_path_folder"].toString() + "/get_behalf_users_details"
      val params = HashMap<String, String?>()
      params.put("user_id", SessionManager.getSetting("user_id"))
      params.put("behalf_client_id", behalfClientId)
      params.put("company_code", ThemeConfig.getBrandToken())
      ApiClient.postTimed(kamOrderFragment.requireActivity(), str, params, false, "KamDetailsFragment", "Kam/get_behalf_users_details", BehalfUsersCallback(kamOrderFragment))
    }
  }

  override fun onNothingSelected(adapterView: AdapterView<*>?) {
  }
}
