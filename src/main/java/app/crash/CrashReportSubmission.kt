package app.crash

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.evravan.jewelflowpro.feature_crash_screen.CrashActivity
import app.util3.AppLogger
import app.util3.CrashReportFactory
import network.ApiClient
import network.JsonResponseListener
import network.VolleyErrorLogger
import org.json.JSONObject
import transport.ByteOrderReader
import transport.RetryPolicy
import transport.toolbox.JsonStringRequest
import network.VolleySingleton

/**
 * Queues one crash report request for the given error; submit returns before any reply arrives.
 */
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

        // Re-parsing the Gson output gives a JSON object, and its string form is the request body.
        val requestBody: JSONObject = JSONObject(json)

        val request: ByteOrderReader =
            JsonStringRequest(
                requestBody.toString(),
                JsonResponseListener(CrashReportResponseListener()),
                VolleyErrorLogger()
            ).apply {
                retryPolicy =
                    RetryPolicy(
                        50000,
                        1
                    )
            }

        VolleySingleton.getInstance(activity).addToRequestQueue(request)
    }

    class CrashReportResponseListener : ApiClient.RequestCallback {
        override fun onStart() {}

        /**
         * A null response is logged as the text "null".
         */
        override fun onSuccess(response: String?) = AppLogger.logInfo("submitCrashReport", response ?: "null")

        /**
         * Errors are only printed, and nothing here submits the report again.
         */
        override fun onError(error: VolleyError?) = error?.printStackTrace() ?: Unit
    }
}
