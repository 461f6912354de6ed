/*
 * Sends access-request calls to the server and turns the JSON replies into Result values. Each
 * public method builds a form map that starts with the stored user_id. It sends the map through a
 * Volley ApiRequest and suspends the coroutine until a reply arrives. It then reads the "ack" flag
 * and maps entries through parseAccessRequest. Any exception along the way, including a JSON key
 * that is missing, is caught and passed to ApiUtils.toErrorResult, so callers get a Result and no
 * exception.
 */
package accessrequest

import accessrequest.model.AccessRequest
import accessrequest.model.AccessRequestListResult
import app.config2.BaseApplication
import app.util3.ApiUtils
import prefs.PreferenceStore
import app.util3.Result
import app.util3.UiText
import com.android.volley.DefaultRetryPolicy
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiRequest
import network.ApiResponseCallback
import network.VolleyErrorCallback
import network.VolleySingleton
import org.json.JSONObject

class AccessRequestRepository(private val context: BaseApplication) {


    /**
     * Only "id" is required: getString throws when it is missing, which the callers' catch turns
     * into an error Result. Every other field uses optString and becomes an empty string when it
     * is absent.
     */
    private fun parseAccessRequest(obj: JSONObject): AccessRequest {
        return AccessRequest(
            requestId = obj.getString("id"),
            companyName = obj.optString("company_name"),
            fullName = obj.optString("full_name"),
            status = obj.optString("status"),
            mobileNo = obj.optString("mobile_no"),
            emailId = obj.optString("email_id"),
            city = obj.optString("city"),
            userRole = obj.optString("user_role"),
            requestDateTime = obj.optString("request_date_time"),
            requestDuration = obj.optString("request_duration"),
            expiryDateTime = obj.optString("expiry_date_time"),
            rejectReason = obj.optString("reject_reason"),
            actionBy = obj.optString("action_by"),
            actionDateTime = obj.optString("action_date_time"),
            actionTat = obj.optString("action_tat")
        )
    }


    /**
     * Approves or rejects one request and returns the updated entry from the reply's "complete"
     * object, with the server's "msg" as the UI text.
     */
    suspend fun changeAccessRequestStatus(
        requestId: String,
        status: String,
        rejectReason: String = "",
        catIds: String = "",
        designStatus: String = "",
        expiryDateTime: String = ""
    ): Result<AccessRequest> {
        val path = "Access_request/approve_disapprove_access_request"

        try {
            val map = HashMap<String, String>()
            map["user_id"] = PreferenceStore.getValue(
                "user_id",
            )
            map["request_id"] = requestId
            map["status"] = status
            // The status is matched ignoring case, so "approved" takes this branch too. Any other
            // status sends only reject_reason, and that value may be empty.
            if (status.equals("Approved", ignoreCase = true)) {
                map["cat_ids"] = catIds
                map["design_status"] = designStatus
                // An empty expiry leaves the key out of the form entirely, which is different from
                // sending a blank value.
                if (expiryDateTime.length > 0)
                    map["expiry_date_time"] = expiryDateTime

            } else {
                map["reject_reason"] = rejectReason
            }

            val baseUrl = ApiUtils.getBaseUrl(context).plus(path)
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(
                    baseUrl,
                    ApiResponseCallback(continuation),
                    VolleyErrorCallback(continuation),
                    map,
                    context
                )
                // The request gets a 50-second initial timeout and one retry with Volley's default
                // backoff multiplier.
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(request)
                // If the coroutine is cancelled, the queued Volley request is cancelled as well,
                // so it does not finish for a caller that has gone.
                continuation.invokeOnCancellation { request.cancel() }
            }
            val json = JSONObject(response)
            // A reply without "ack" defaults to "0" here and is treated as an error.
            val ack = json.optString("ack", "0")
            if (ack == "1") {
                val accessRequest = parseAccessRequest(json.getJSONObject("complete"))
                val msg = json.getString("msg")
                return Result.Success(accessRequest, UiText.Literal(msg))
            }
            val error = json.optString("error")
            return Result.Error(UiText.Literal(error))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Returns the pending and completed requests for the stored user as two lists.
     */
    suspend fun getAccessRequestList(): Result<AccessRequestListResult> {
        val path = "Access_request/get_access_request_approval_listing"

        try {
            val map = HashMap<String, String>()
            map["user_id"] = PreferenceStore.getValue(
                "user_id"
            )
            val baseUrl = ApiUtils.getBaseUrl(context).plus(path)
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(
                    baseUrl,
                    ApiResponseCallback(continuation),
                    VolleyErrorCallback(continuation),
                    map,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(request)
                continuation.invokeOnCancellation { request.cancel() }
            }
            val json = JSONObject(response)
            // This method uses the opposite default: a reply without "ack" counts as success. Only
            // an explicit "0" returns the server's error text.
            val ack = json.optString("ack", "1")
            if (ack == "0") {
                val error = json.optString("error")
                return Result.Error(UiText.Literal(error))

            }
            val pending = mutableListOf<AccessRequest>()
            // Both arrays must be present, or getJSONArray throws and the whole call returns an
            // error. An empty array gives an empty list.
            val pendingArray = json.getJSONArray("pending")
            for (i in 0 until pendingArray.length()) {
                pending.add(parseAccessRequest(pendingArray.getJSONObject(i)))
            }

            val completed = mutableListOf<AccessRequest>()
            val completedArray = json.getJSONArray("completed")
            for (i in 0 until completedArray.length()) {
                completed.add(parseAccessRequest(completedArray.getJSONObject(i)))
            }
            return Result.Success(AccessRequestListResult(pending, completed))

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return ApiUtils.toErrorResult(e)
        }
    }
}
