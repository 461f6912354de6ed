/*
 * Loads the app's startup data from the server and stores it in the AppSession singleton:
 * countries as custom fields, currencies, master short codes with their labels, and the key-value
 * settings map. Each loader builds a form parameter map, sends it through networkRequestManager,
 * which suspends until Volley answers, parses the JSON reply, and turns any exception into an
 * error result through ApiUtils.toErrorResult. fetchMaster runs the four loaders at the same time,
 * and each writes its own session fields. loadSettings also derives CDN paths and the theme from
 * the settings it stores, and starts the rate-database download when a connection is present.
 * checkAppVersionUpdate and validateServerStatus are separate checks that turn a "1" flag in the
 * reply into Success(true).
 */
package app.export

import app.config2.BaseApplication
import app.config2.ThemeConfig
import app.download.DatabaseDownloader
import prefs.NetworkChecker
import app.util3.ApiUtils
import app.util3.AppHelpers
import app.util3.AppSession
import prefs.PreferenceStore
import app.util3.Result
import app.util3.UiText
import com.evravan.jewelflowpro.common.models.CustomField
import com.evravan.jewelflowpro.common.models.Unit
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiErrorCode
import network.ApiRequest
import network.ApiResponseCallback
import network.VolleyErrorCallback
import network.VolleySingleton
import com.android.volley.DefaultRetryPolicy
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale

/**
 * Keeps only the application context; every loaded value goes into AppSession rather than into
 * this object.
 */
class SettingsRepository(
    @JvmField val context: BaseApplication
) {

    /**
     * Reads AppSession.getInstance() again on every access, so each write lands in whichever
     * instance is current at that moment.
     */
    private val session: AppSession
        get() = AppSession.getInstance()

    // Sends the request through Volley and suspends until the response body arrives.
    private suspend fun networkRequestManager(
        params: HashMap<String, String>,
        url: String,
        context: BaseApplication
    ): String = suspendCancellableCoroutine { continuation ->
        val request = ApiRequest(
            url,
            ApiResponseCallback(continuation),
            VolleyErrorCallback(continuation),
            params,
            context
        )
        // A 50000 ms timeout with one retry, so a slow server can hold the caller suspended across
        // two attempts before it gets an error.
        request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        // The continuation is handed to both callbacks, and this function returns only when that
        // continuation is resumed.
        VolleySingleton.getRequestQueue(context).add(request)
        // Cancelling the calling coroutine also cancels the queued Volley request.
        continuation.invokeOnCancellation { request.cancel() }
    }

    /**
     * Asks GetLocationData for the countries table and maps each row to a CustomField. The id and
     * name fields use getString, so a row missing either one throws, and the whole call returns an
     * error. Missing cin_* keys go through optString and don't fail the call.
     */
    suspend fun loadCustomFields(): Result<Boolean> = try {
        val params = HashMap<String, String>().apply {
            put("table", "countries")
            put("id", "")
            put("company_code", ThemeConfig.getBrandToken())
        }
        val url = ApiUtils.getBaseUrl(context) + "GetLocationData"
        val arr = JSONArray(networkRequestManager(params, url, context))
        // An empty array leaves the earlier session.customFields as they were and still returns
        // Success(true).
        if (arr.length() > 0) {
            // The list is replaced rather than appended to. If a later row fails to parse, the
            // list keeps only the rows added before it.
            session.customFields = java.util.ArrayList()
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                session.customFields.add(CustomField().apply {
                    id = obj.getString("id")
                    name = obj.getString("name")
                    label = obj.optString("cin_label")
                    required = obj.optString("cin_required")
                    maxLength = obj.optString("cin_max_length")
                    minLength = obj.optString("cin_min_length")
                    regex = obj.optString("cin_regex")
                })
            }
        }
        Result.Success(true)
    } catch (e: Exception) {
        e.printStackTrace()
        ApiUtils.toErrorResult(e)
    }

    /**
     * Each row becomes a Unit: the currency name, ios_locale as the symbol, rate as the factor,
     * and the "default" flag as the label.
     */
    suspend fun loadCurrencies(): Result<Boolean> = try {
        val params = HashMap<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("userid", "countries")
        }
        val url = ApiUtils.getBaseUrl(context) + "Currency"
        val arr = JSONArray(networkRequestManager(params, url, context))
        if (arr.length() > 0) {
            session.currencies = java.util.ArrayList()
            var defIdx = 0
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                val unit = Unit().apply {
                    id = obj.getString("id")
                    name = obj.getString("currency")
                    symbol = obj.getString("ios_locale")
                    factor = obj.getString("rate")
                    label = obj.getString("default")
                }
                session.currencies.add(unit)
                // defIdx ends at the last row flagged "1". For example, flags "0","1","1" give 2;
                // with no flag set it stays 0.
                if (unit.label == "1") defIdx = i
            }
            val prefs = PreferenceStore(context, "jewelflow_currency_data")
            // A currency index saved under "currency" wins over the server default, and defIdx is
            // used only when nothing is saved. A saved value that isn't numeric makes toInt throw,
            // and the call returns an error after the currencies list has already been replaced.
            session.currencyIndex = prefs.getString("currency", defIdx.toString()).toInt()
        }
        Result.Success(true)
    } catch (e: Exception) {
        e.printStackTrace()
        ApiUtils.toErrorResult(e)
    }

    suspend fun loadMasters(): Result<Boolean> = try {
        val params = HashMap<String, String>()
        params["company_code"] = ThemeConfig.getBrandToken()
        val url = ApiUtils.getBaseUrl(context) + "Setting/master_setting"

        val arr = JSONArray(networkRequestManager(params, url, context))
        if (arr.length() > 0) {
            // The short-code lists and label lists are reset together and filled in step, so index
            // i in each list refers to the same row.
            session.masterShortCodes = java.util.ArrayList()
            session.masterShortCodeList = java.util.ArrayList()
            session.masterLabels = java.util.ArrayList()
            session.masterLabelList = java.util.ArrayList()

            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                val shortCode = obj.getString("short_code")

                session.masterShortCodes.add(shortCode)
                session.masterShortCodeList.add(shortCode)

                // The label is custom_label when present. Otherwise it is "Inventory" for
                // inventory_master_online, matched ignoring case, and "Design" for any other code.
                if (obj.has("custom_label")) {
                    session.masterLabels.add(obj.getString("custom_label"))
                    session.masterLabelList.add(obj.getString("custom_label"))
                } else {
                    if (shortCode.equals("inventory_master_online", true)) {
                        session.masterLabels.add("Inventory")
                        session.masterLabelList.add("Inventory")
                    } else {
                        session.masterLabels.add("Design")
                        session.masterLabelList.add("Design")
                    }
                }
            }

            // Creates the AppHelpers instance if none exists yet, before the visibility update
            // runs.
            if (AppHelpers.instance == null) {
                AppHelpers.instance = AppHelpers()
            }
            AppHelpers.updateMasterVisibility(context)

            Result.Success(true)
        } else {
            val myMessage = "Masters not Found"
            Result.Error(UiText.Literal(myMessage), ApiErrorCode.API_RESPONSE_ERROR)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ApiUtils.toErrorResult(e)
    }

    suspend fun loadSettings(): Result<Boolean> = try {
        val params = HashMap<String, String>()
        params["company_code"] = ThemeConfig.getBrandToken()
        params["user_id"] = PreferenceStore.read(
            PreferenceStore.SessionPrefs,
            "user_id"
        )

        val url = ApiUtils.getBaseUrl(context) + "Setting"
        val resultsArr = JSONArray(networkRequestManager(params, url, context))
        // Only the first object of the reply is read. An empty array throws, so loadSettings
        // returns an error.
        val o = resultsArr.getJSONObject(0)
        // Each key is stored with its value turned into a string. Existing entries with the same
        // name are overwritten, and keys absent from this reply keep their earlier values.
        for (i in 0 until o.length()) {
            o.names()?.getString(i)?.let {
                session.settings. put(it, o.get(it).toString())
            }
        }

        // A bucket name that differs from this host, ignoring case, is used as is. One that equals
        // it gets the lowercased brand folder appended, giving "cdn.tenant.example/acme".
        if (session.settings.contains("screenshot_bucket_name")) {
            if (!"cdn.tenant.example".equals(
                    session. settings.get("screenshot_bucket_name"),
                    ignoreCase = true
                )
            ) {
                session.screenshotBucketName =
                    session.settings.get("screenshot_bucket_name")
            } else {
                session.screenshotBucketName = session. settings.get("screenshot_bucket_name").toString() +
                        "/" +
                        "ACME".lowercase(Locale.getDefault())
            }
        }

        // A missing cdn gives an empty prefix, so the paths below become relative, such as
        // "uploads/design_uploads/small_image/". The suffixes are appended with no separator, so
        // the cdn value needs its own trailing slash.
        val cdn = session. settings.get("cdn")?.trim()
            ?: ""

        session. brandingImageUrl =
            "$cdn${"uploads/branding_image/android/"}"
        session. rewardsImageUrl =
            "$cdn${"uploads/branding_image/rewards/"}"
        session. brandingVideoUrl =
            "$cdn${"uploads/branding_video/android/"}"
        session. homePopupUrl =
            "$cdn${"uploads/home_screen_popups_uploads/"}"
        session. featuredImageUrl =
            "$cdn${"uploads/branding_image/featured/"}"
        session. smallImageUrl =
            "$cdn${"uploads/design_uploads/small_image/"}"
        session. thumbImageUrl =
            "$cdn${"uploads/design_uploads/thumb_image/"}"
        session. largeImageUrl =
            "$cdn${"uploads/design_uploads/large_image/"}"
        session. zoomImageUrl =
            "$cdn${"uploads/design_uploads/zoom_image/"}"

        session. defaultSort =
            session. settings.get("default_sort")
        // The home screen's product search shows when the settings name the field it searches.
        session.searchEnabled = !session.settings.get("product_search_based_on").isNullOrEmpty()

        // The status-bar colour mode from settings chooses the theme and may be null when the key
        // is missing.
        ThemeConfig.setTheme(
            session. settings.get("app_statusbar_color_mode")
        )

        // When offline, the four gold-rate flags are forced to "No" and no download happens. The
        // rate database is fetched only while connected.
        if (!NetworkChecker(context).isConnected) {
            session. settings.put("show_gold_rate_in_app", "No")
            session. settings.put("show_gold_rate_homescreen_bar", "No")
            session. settings.put("show_gold_rate_homescreen_section", "No")
            session. settings.put(
                "show_gold_rate_homescreen_collectionview",
                "No"
            )
            Result.Success(true)
        } else {
            // In the connected case the result comes from downloadRateDatabase, which doesn't wait
            // for the download to finish.
            downloadRateDatabase()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ApiUtils.toErrorResult(e)
    }

    // The start's master-data call: countries, currencies, masters and settings load at once; the
    // first failed load (in that order) is the result, else Success(true).
    suspend fun fetchMaster(): Result<Boolean> = coroutineScope {
        val results = awaitAll(
            async { loadCustomFields() },
            async { loadCurrencies() },
            async { loadMasters() },
            async { loadSettings() }
        )
        // awaitAll keeps argument order, so the first error is picked by list order, not by which
        // load finished first.
        results.firstOrNull { it is Result.Error } ?: Result.Success(true)
    }

    /**
     * Sends the fixed build number "122". Success(true) means the server set force_update to "1".
     * Any other value, including a missing key (which defaults to "0"), gives an Error with an
     * empty message, so an Error here covers both "no forced update" and a real failure.
     */
    suspend fun checkAppVersionUpdate(): Result<Boolean> = try {
        val params = HashMap<String, String>()
        params["company_code"] = ThemeConfig.getBrandToken()
        params["app_type"] = "android"
        params["version_no"] = "122"

        val url = ApiUtils.getBaseUrl(context) + "CheckAppVersionUpdate"
        val response = networkRequestManager(params, url, context)
        val json = JSONObject(response)
        val forceupdate = json.optString("force_update", "0")
        if (forceupdate == "1") {
            Result.Success(true)
        } else {
            val myMessage = ""
            Result.Error(UiText.Literal(myMessage), ApiErrorCode.API_RESPONSE_ERROR)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ApiUtils.toErrorResult(e)
    }

    /**
     * This is not a suspend function. It builds a DatabaseDownloader with a DbExportHandler that
     * gets the filename and this repository, doesn't keep the object, and returns Success(true)
     * right away.
     */
    private fun downloadRateDatabase(): Result<Boolean> = try {
        // Elvis binds tighter than ">", so a missing or empty filename counts as length 0 and
        // skips the download.
        if (session. settings.get("rate_db_download_filename")?.length ?: 0 > 0) {
            val filename =
                session. settings.get("rate_db_download_filename") ?: ""
            val downloadurl =
                ApiUtils.getBaseUrl(context) + "public/mysqldump/ACME/" +
                        filename
            DatabaseDownloader(
                context,
                downloadurl,
                filename,
                DbExportHandler(filename, this)
            )
        }
        Result.Success(true)
    } catch (e: Exception) {
        e.printStackTrace()
        ApiUtils.toErrorResult(e)
    }

    /**
     * Sends an empty parameter map. Only an ack of "1" gives Success(true); any other value or a
     * missing ack gives an Error with an empty message.
     */
    suspend fun validateServerStatus(): Result<Boolean> = try {
        val url = ApiUtils.getBaseUrl(context) + "ValidateServerStatus"
        val params = HashMap<String, String>()
        val response = networkRequestManager(params, url, context)
        val json = JSONObject(response)
        val ack = json.optString("ack", "0")
        if (ack == "1") {
            Result.Success(true)
        } else {
            val myMessage = ""
            Result.Error(UiText.Literal(myMessage), ApiErrorCode.API_RESPONSE_ERROR)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ApiUtils.toErrorResult(e)
    }


}
