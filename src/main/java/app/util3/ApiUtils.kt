/*
 * Supplies stateless helpers for API calls: the v3 base URL built from ApiConfig, a check that a
 * string parses as JSON, and a mapping from caught exceptions to Result.Error values that carry a
 * UI text and an ApiErrorCode.
 */
package app.util3

import android.content.Context
import api.ApiConfig
import network.ApiErrorCode
import urls.UrlBuilder
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.base_classes.InvalidResponseException
import com.evravan.jewelflowpro.utils.base_classes.NegativeResponseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ApiUtils {

    fun getBaseUrl(context: Context): String =
        UrlBuilder.appendPath(ApiConfig(context).baseUrl, "online_api/v3/")

    fun isValidJson(json: String?): Boolean {
        if (json.isNullOrEmpty()) return false


        // Tries an object first, then an array; a bare number, a quoted string or malformed text
        // fails both and gives false.
        return try {
            JSONObject(json)
            true
        } catch (e: JSONException) {
            try {
                JSONArray(json)
                true
            } catch (ex: JSONException) {
                false
            }
        }
    }

    /**
     * Each of the two known exceptions, or a subclass of one, keeps its own message, or fixed text
     * when it has none; anything else gets the generic string resource.
     */
    fun toErrorResult(e: Exception): Result.Error = when (e) {
        is NegativeResponseException -> Result.Error(
            UiText.Literal(e.message ?: "Something went wrong"),
            ApiErrorCode.API_NEGATIVE_RESPONSE_ERROR
        )

        is InvalidResponseException -> Result.Error(
            UiText.Literal(e.message ?: "Invalid response"),
            ApiErrorCode.API_RESPONSE_ERROR
        )

        else -> Result.Error(
            UiText.ResourceText(R.string.titleSomeThingWentWrong),
            ApiErrorCode.API_CALL_ERROR
        )
    }
}
