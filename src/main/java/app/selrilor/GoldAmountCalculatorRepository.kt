/*
 * Fetches calculator rates and live metal rates from the backend through Volley and maps the
 * returned JSON arrays into RateItem and GoldRate lists. Each fetch wraps the queued request in a
 * cancellable coroutine and parses the string body once it arrives. Any exception becomes an error
 * Result rather than being thrown. pollLiveGoldRate turns the live-rate fetch into a repeatable
 * block that yields plain lists.
 */
package app.selrilor

import app.config2.BaseApplication
import app.util3.ApiUtils
import app.util3.AppUtils
import app.util3.Result
import calculator.RateItem
import com.evravan.jewelflowpro.common.models.GoldRate
import kotlinx.coroutines.suspendCancellableCoroutine
import com.android.volley.DefaultRetryPolicy
import network.ApiRequest
import network.ApiResponseCallback
import network.VolleyErrorCallback
import network.VolleySingleton
import org.json.JSONArray

class GoldAmountCalculatorRepository(private val context: BaseApplication) {

    suspend fun fetchCalculatorMaster(): Result<List<RateItem>> = try {
        val url = ApiUtils.getBaseUrl(context) + "Calculator_master"
        val params = HashMap<String, String>()

        // Suspends until one of the two callbacks resumes cont. If the coroutine is cancelled
        // first, the queued request is cancelled as well, so Volley stops working on it.
        val response = suspendCancellableCoroutine<String> { cont ->
            val request = ApiRequest(
                url,
                ApiResponseCallback(cont),
                VolleyErrorCallback(cont),
                params,
                context
            )
            // The timeout is 50 s with one retry. With the default backoff multiplier of 1, the
            // retry's timeout grows to 50000 + 50000 × 1 = 100000 ms.
            request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            VolleySingleton.getInstance(context).addToRequestQueue(request)
            cont.invokeOnCancellation {
                request.cancel()
            }
        }

        val resultList = buildList {
            // The body must be a top-level JSON array. An object or malformed text throws
            // JSONException, and the whole call returns an error.
            val arr = JSONArray(response)
            for (i in 0 until arr.length()) {
                val item = arr.getJSONObject(i)
                add(
                    RateItem(
                        calcuName       = item.optString("name"),
                        calcuRate       = AppUtils.toDecimalString(item.optString("amount", "0")).toDouble(),
                        calcuStatus     = item.optString("visible", "1") == "1"
                    )
                )
            }
        }

        Result.Success(resultList)

    } catch (e: Exception) {
        e.printStackTrace()
        ApiUtils.toErrorResult(e)
    }

    /**
     * params is sent unchanged as the request parameters, whereas fetchCalculatorMaster sends an
     * empty map.
     */
    suspend fun fetchLiveGoldRate(params: HashMap<String, String>): Result<List<GoldRate>> = try {
        val url = ApiUtils.getBaseUrl(context) + "Live_rates"

        val response = suspendCancellableCoroutine<String> { cont ->
            val request = ApiRequest(
                url,
                ApiResponseCallback(cont),
                VolleyErrorCallback(cont),
                params,
                context
            )
            request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            VolleySingleton.getInstance(context).addToRequestQueue(request)
            cont.invokeOnCancellation { request.cancel() }
        }
        val result = buildList {
            val jsonArray = JSONArray(response)

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                add(
                    GoldRate().apply {
                        metal_type = obj.optString("display_name")
                        code = obj.optString("short_code")
                        // A missing rate field defaults to "0" and a missing text field to an
                        // empty string, so an absent key never leaves a field null.
                        rate = obj.optString("rate", "0")
                        mcx_rate = obj.optString("mcx_rate", "0")
                        rtgs_rate = obj.optString("rtgs_rate", "0")
                        cash_rate = obj.optString("cash_rate", "0")
                        time = obj.optString("time")
                        desc = obj.optString("desc")
                        location = obj.optString("location")
                        display_icon = obj.optString("static_rate_icon_text")
                        bgcolor = obj.optString("static_rate_icon_bg_color")
                        fgcolor = obj.optString("static_rate_icon_fg_color")
                    }
                )
            }
        }

        Result.Success(result)
    } catch (e: Exception) {
        e.printStackTrace()
        ApiUtils.toErrorResult(e)
    }

    // Suspend block for polling: fetches the live rates, an empty list on error
    fun pollLiveGoldRate(rateMap: HashMap<String, String>): suspend () -> List<GoldRate> = {
        when (val result = fetchLiveGoldRate(rateMap)) {
            is Result.Success -> result.data
            is Result.Error -> emptyList()
        }
    }
}
