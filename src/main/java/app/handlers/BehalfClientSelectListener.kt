/*
 * Reacts to a choice in the behalf-client spinner. It recolours the shown item and stores the
 * chosen client's id in the activity's placeholderText. For any entry other than the SELECT
 * placeholder, it posts a request for that client's users, and BehalfUsersListener handles the
 * reply. position indexes AppSession.clientCompanies, which BehalfClientResponseListener filled in
 * spinner order.
 */
package app.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.config2.ThemeConfig
import app.util3.AppSession
import app.util3.SessionManager.ConfigStore
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import network.ApiClient
import theme.ThemeColors

internal class BehalfClientSelectListener(private val activity: KamFilterActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, arg3: Long) {
        // The first child view is recoloured on each selection with the login_register_fg_color
        // theme colour.
        if (adapterView.childCount > 0) {
            (adapterView.getChildAt(0) as TextView?)?.setTextColor(ThemeColors.colorOf("login_register_fg_color"))
        }
        if (AppSession.instance.clientCompanies.isNotEmpty()) {
            activity.placeholderText = AppSession.instance.clientCompanies[position].id
        }
        // The case-insensitive comparison means the SELECT placeholder added by
        // BehalfClientResponseListener never triggers a request.
        if (!AppSession.instance.clientCompanies[position].name.equals("select", ignoreCase = true)) {
            // This is the id stored just above for the selected position.
            val clientId = activity.placeholderText
            // The path folder segment comes from the append_kam_path_folder session setting.
            val url: String = activity.getApiConfig().baseUrl + "online_api/v3/" + AppSession.instance.settings["append_kam_path_folder"].toString() + "/get_behalf_users_details"
            val paramMap = HashMap<String, String>()
            paramMap["user_id"] = ConfigStore.resolveSetting("user_id")
            paramMap["behalf_client_id"] = clientId
            paramMap["company_code"] = ThemeConfig.getBrandToken()
            ApiClient.postTimed(
                activity,
                url,
                paramMap,
                false,
                "KamDetailsFragment",
                "Kam/get_behalf_users_details",
                BehalfUsersListener(activity)
            )
        }
    }

    override fun onNothingSelected(arg0: AdapterView<*>?) {}
}
