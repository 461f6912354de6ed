/*
 * getRewardDetail posts the session's user_id to the rewards endpoint through the Volley queue. It
 * suspends until the callbacks resume the coroutine with the response text, then parses that JSON
 * into a RewardDetail. Any exception thrown along the way is turned into an error Result by
 * ApiUtils.toErrorResult instead of reaching the caller.
 */
package app.rewards.repository

import app.config2.BaseApplication
import app.rewards.model.RewardDetail
import app.util3.ApiUtils
import app.util3.Result
import com.evravan.jewelflowpro.common.models.BrandingItem
import kotlinx.coroutines.suspendCancellableCoroutine
import model.HistoryEntry
import com.android.volley.DefaultRetryPolicy
import network.ApiRequest
import network.ApiResponseCallback
import network.VolleyErrorCallback
import network.VolleySingleton
import org.json.JSONObject
import prefs.PreferenceStore

class RewardsRepository(private val context: BaseApplication) {

    suspend fun getRewardDetail(): Result<RewardDetail> = try {
        // The user_id comes from the session preferences when the call is made.
        val params = hashMapOf("user_id" to PreferenceStore.read(PreferenceStore.SessionPrefs, "user_id"))
        val response = suspendCancellableCoroutine<String> { cont ->
            val request = ApiRequest(
                ApiUtils.getBaseUrl(context) + "Rewards/get_rewards",
                ApiResponseCallback(cont),
                VolleyErrorCallback(cont),
                params,
                context
            )
            // 50000 ms timeout per attempt, with one retry.
            request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            VolleySingleton.getInstance(context).addToRequestQueue(request)
            // Cancelling the coroutine cancels the queued request, so a cancelled screen starts no
            // further network work.
            cont.invokeOnCancellation { request.cancel() }
        }
        // A body that is not a JSON object throws here and ends in the catch below.
        val json = JSONObject(response)
        val detail = RewardDetail()
        detail.banner.title = json.optString("title")
        // Missing totals fall back to "0", the same as RewardDetail's defaults.
        detail.scheduledTotal = json.optString("scheduled_total", "0")
        detail.estimatedTotal = json.optString("estimated_total", "0")
        detail.previousMonthTotal = json.optString("previous_month_total", "0")
        detail.cumulativeTotal = json.optString("cumulative_total", "0")
        val brandings = json.optJSONArray("branding")
        // optJSONArray gives null when "branding" is absent. The length then counts as 0 and the
        // loop is skipped, so the !! below never meets null.
        for (i in 0 until (brandings?.length() ?: 0)) {
            val item = brandings!!.getJSONObject(i)
            detail.brandings.add(BrandingItem().apply {
                path = item.optString("branding_img")
                type = item.optString("img_for", "android")
                // Seconds become milliseconds, truncated: 2.5 gives 2500, 1.2345 gives 1234, and a
                // missing value gives 3000.
                duration = (item.optDouble("pause_duration", 3.0) * 1000).toInt()
            })
        }
        val history = json.optJSONArray("history")
        for (i in 0 until (history?.length() ?: 0)) {
            val item = history!!.getJSONObject(i)
            detail.history.add(HistoryEntry().apply {
                date = item.optString("date")
                title = item.optString("title")
                // A missing or non-numeric points or penalty value becomes 0.
                points = item.optInt("points")
                penalty = item.optInt("penalty")
            })
        }
        Result.Success(detail)
    } catch (e: Exception) {
        e.printStackTrace()
        ApiUtils.toErrorResult(e)
    }
}
