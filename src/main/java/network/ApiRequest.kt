/*
 * Builds a Volley POST request whose form body is the caller's params plus the session, POS-mode,
 * company and tracking fields, added each time getParams runs, and logs the URL built from them.
 * Responses and errors go to the coroutine-backed callbacks passed in, and onFailure reports
 * errors met outside Volley through that same error path.
 */
package network

import android.content.Context
import app.config2.ThemeConfig
import util.QueryStringBuilder
import prefs.NetworkChecker
import prefs.PreferenceStore
import app.util3.AppHelpers
import app.util3.AppLogger
import app.util3.AppSession
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

class ApiRequest(
    private val url: String,
    responseCallback: ApiResponseCallback<String>,
    errorCallback: VolleyErrorCallback,
    private val params: HashMap<String, String>,
    private val context: Context
) : StringRequest(Method.POST, url, responseCallback, errorCallback) {

    // Adds the session and tracking values every request carries.
    override fun getParams(): Map<String, String> {
        // Works on a copy, so the caller's map stays unchanged and repeated calls do not pile up
        // fields.
        val params = this.params.toMutableMap()
        params["session_id"] = PreferenceStore(context, "jewelflow").getSessionId()

        if (NetworkChecker(context).isPosModeEnabled()) {
            params["sb_jewelpos_mode"] = NetworkChecker(context).getPosMode()
        }

        // A company_code supplied by the caller takes precedence over the theme value.
        if (!params.containsKey("company_code")) {
            params["company_code"] = ThemeConfig.getCompanyCode()
        }

        if (AppHelpers.instance == null) {
            AppHelpers.instance = AppHelpers()
        }
        params["utm_source_project"] = "android"
        params["utm_session_id"] = AppSession.getInstance().sessionId
        val addUrl = QueryStringBuilder(url, params).build()
        AppLogger.logDebug("API_CALL", addUrl)
        return params
    }

    // A failure met outside Volley (CropCallback's error branch) goes to the same error callback.
    fun onFailure() = deliverError(VolleyError())
}
