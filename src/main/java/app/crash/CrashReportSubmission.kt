/*
 * Sends a crash report for a throwable. Gson turns the report from CrashReportFactory into JSON,
 * which is parsed back into a JSONObject body and POSTed through the shared Volley queue.
 * Responses go to CrashReportResponseListener, which only logs them. submit() returns at once
 * without a result.
 */
package app.crash

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.evravan.jewelflowpro.feature_crash_screen.CrashActivity
import app.util3.ApiUtils
import app.util3.AppLogger
import app.util3.CrashReportFactory
import network.ApiClient
import network.JsonResponseListener
import network.VolleyErrorLogger
import network.VolleySingleton
import org.json.JSONObject

class CrashReportSubmission(
    private val activity: CrashActivity,
    private val error: Throwable,
) {
    fun submit() {
        val gson: Gson = Gson()
        val json: String =
            gson.toJson(
                CrashReportFactory.buildCrashReport(activity, error)
            )

        val requestBody: JSONObject = JSONObject(json)

        val request: Request<JSONObject> =
            JsonObjectRequest(
                Request.Method.POST,
                ApiUtils.getBaseUrl(activity) + "submitCrashReport",
                requestBody,
                JsonResponseListener(CrashReportResponseListener()),
                VolleyErrorLogger()
            ).apply {
                // Allows 50000 ms for the first attempt and one retry, with the default backoff
                // multiplier lengthening the timeout for that retry.
                retryPolicy =
                    DefaultRetryPolicy(
                        50000,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
            }

        VolleySingleton.getInstance(activity).addToRequestQueue(request)
    }
}

class CrashReportResponseListener : ApiClient.RequestCallback {
    override fun onStart() {}

    override fun onSuccess(response: String?) = AppLogger.logInfo("submitCrashReport", response ?: "null")

    /**
     * The Elvis operator yields Unit when error is null, so the expression body still fits the
     * Unit return type.
     */
    override fun onError(error: VolleyError?) = error?.printStackTrace() ?: Unit
}
