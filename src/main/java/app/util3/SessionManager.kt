/*
 * Holds the signed-in user's session. The companion object reads values from the shared AppSession
 * map (imported as AppConfig) and falls back to a default for each key when a value is missing.
 * Logout wipes the stores that login fills and then sends the user on. Login posts credentials
 * through ApiClient, and LoginResponseListener turns the JSON reply into session data,
 * preferences, settings and cached price multipliers, then reports SUCCESS, ACTION_EXPIRED,
 * NOT_REGISTERED or API_ERROR to the StringPairCallback. checkAccountStatus runs on its own and
 * shows a blocking dialog for inactive or expired accounts.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import com.android.volley.VolleyError
import com.freshchat.consumer.sdk.Freshchat
import com.evravan.jewelflowpro.common.models.PriceMultiplier
import com.evravan.jewelflowpro.feature_account.LoginActivity
import com.evravan.jewelflowpro.feature_home.MainActivity
import api.ApiConfig
import app.callbacks.StringPairCallback
import app.util3.AppSession as AppConfig
import app.config2.ThemeConfig
import prefs.NetworkChecker
import prefs.PreferenceStore
import prefs.PushNotificationStore
import app.base.BaseActivity
import app.ui.dialogs.AlertDialogBuilder
import app.ui.sheets.MatrixSortSheet
import network.ApiClient
import java.net.NetworkInterface
import java.nio.charset.StandardCharsets
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

class SessionManager {

    /**
     * Members here are marked JvmStatic or JvmField so Java callers reach them without a companion
     * reference; all reads go through the two getSetting overloads.
     */
    companion object ConfigStore {

        /**
         * Filled lazily by getInstance on first call and reused after that.
         */
        @JvmField
        var instance: SessionManager? = null

        /**
         * Get local IP address of the device
         */
        @JvmStatic
        val localIpAddress: String
            get() {
                try {
                    // Walks every network interface and each of its addresses in turn. It skips
                    // loopback addresses and any host string containing ':' (IPv6 form), so the
                    // first non-loopback IPv4 address found wins. An interface with only loopback
                    // and IPv6 addresses adds nothing.
                    val interfaces = Collections.list(
                        NetworkInterface.getNetworkInterfaces()
                    )
                    for (networkInterface in interfaces) {
                        val addresses = Collections.list(
                            networkInterface.inetAddresses
                        )
                        for (address in addresses) {
                            if (address.isLoopbackAddress) continue
                            val hostAddress: String? = address.hostAddress
                            if (hostAddress != null &&
                                hostAddress.indexOf(':') < 0
                            ) return hostAddress
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Empty when no address qualifies, or when the lookup threw and the exception was
                // logged above.
                return ""
            }



        // Account/Session info
        @JvmStatic
        fun isLoggedIn(): Boolean {
            // Reads sessionData directly rather than through getSetting, so only an exact stored
            // "1" counts as logged in; a missing or empty value is false.
            val value =
                AppConfig.get().sessionData.get("is_logged_in")
            return "1" == value
        }



        /**
         * Clears preferences, network prefs, session data, push store, pending interactions,
         * session id, data cache, sync timestamps and selections before redirecting, so the next
         * screen starts from an empty state. When login_on_startup_online is yes, context must be
         * a BaseActivity, because it is cast in order to finish it.
         */
        @JvmStatic
        fun logout(context: Context) {

            // 1. Clear Preferences
            val prefs = PreferenceStore(context, "jewelflow")
            prefs.clearAll()

            // 2. Clear Network preferences
            val networkPrefs = NetworkChecker(context)
            networkPrefs.clearAll()

            // 3. Clear AppConfig mappings
            AppConfig.get().sessionData.clear()
            PushNotificationStore(context, "jewelflow_push_notification").clearAll()

            // 4. Clear pending interactions
            InteractionListener.pendingClicks.clear()
            InteractionListener.pendingViews.clear()

            // 5. Reset global session identifiers
            AppConfig.get().currentSessionId = ""

            // 6. Clear Data Cache
            if (DataCacheHolder.instance == null) {
                // Creates the cache holder when absent so that clearCache always has an instance
                // to run on.
                DataCacheHolder.instance = DataCacheHolder()
            }
            DataCacheHolder.instance!!.clearCache(context)

            // 7. Reset Sync Timestamps
            AppConfig.get().lastCartUpdate = 0
            AppConfig.get().lastWishlistUpdate = 0

            // 8. Clear memory caches
            AppConfig.get().selectedVendorIds?.clear()
            AppConfig.get().selectedCategoryIds?.clear()
            AppConfig.get().selectedVendorIds?.clear()

            // 9. Reset Freshchat/Support
            try {
                val applicationContext = context.applicationContext
                // A Freshchat reset failure is logged and swallowed so the redirect below still
                // happens.
                try {
                    Freshchat.resetUser(applicationContext)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 10. Redirect (using context passed from Activity)
            val loginOnStartup = AppConfig.get().settings["login_on_startup_online"]
            // A missing setting gives null, which is not true, so the else branch opens
            // MainActivity.
            if (loginOnStartup?.equals("yes", ignoreCase = true) == true) {
                val loginIntent = Intent(context, LoginActivity::class.java)
                // Clearing the task leaves no signed-in screens behind the login screen on the
                // back stack.
                loginIntent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(loginIntent)
                (context as BaseActivity).finish()
            } else {
                MainActivity.launch(context)
            }
        }



        // User role / type
        @JvmStatic
        fun getUserType(): String {
            // The explicit "16" overrides the per-key default, so an empty or missing userType
            // yields "16" even when logged out, unlike getSetting("userType"), which gives ""
            // then.
            return getSetting("userType", "16")
        }

        @JvmStatic
        fun getClientType(): String {
            // Same pattern as getUserType: a missing client_type always becomes "1" here, while
            // the one-argument read gives "" when logged out.
            return getSetting("client_type", "1")
        }



        /**
         * Session value for the key, falling back to the key's built-in default when empty.
         */
        @JvmStatic
        fun getSetting(key: String): String {
            // Picks the fallback for the key before reading. userType and client_type look up
            // is_logged_in with default "0": logged out gives "", logged in gives "16" or "1".
            // Example: with nothing stored, show_design returns "Yes", country_code returns "+91",
            // and an unlisted key returns "".
            val defaultValue = when (key) {
                "can_share_product", "vc_presentor", "show_wastage", "show_push_option_on_app",
                "show_sharepdf_option_on_app", "store_locator_store_id", "show_shareurl_option_on_app",
                "show_sms_option_on_app", "first_login", "show_estimate_slip", "show_email_option_on_app",
                "share_image_on_matrix", "is_pos_sunmi", "show_shareimages_option_on_app", "is_best_seller",
                "location_id", "is_new_arrivals", "show_copyurl_option_on_app", "is_logged_in",
                "show_view_style_option_matrix", "allow_quick_links", "allow_mycatalogue" -> "0"
                "screenshot" -> "No"
                "userType" -> if (getSetting("is_logged_in", "0") == "0") "" else "16"
                "client_type" -> if (getSetting("is_logged_in", "0") == "0") "" else "1"
                "show_design", "show_inventory" -> "Yes"
                "is_cat_allocated", "show_total_amt", "show_material" -> "1"
                "country_code" -> "+91"
                else -> ""
            }
            return getSetting(key, defaultValue)
        }


        @JvmStatic
        fun getSetting(
            key: String, defaultValue: String
        ): String {
            // Null and empty are treated alike and both give defaultValue. Any non-empty stored
            // value, including "0", is returned as is.
            var v =
                AppConfig.get().sessionData.get(key)
            if (v == null) {
                v = ""
            }
            if (v.length == 0) {
                v = defaultValue
            }
            return v
        }

        // The same session reads under the names their callers use; a first argument is the
        // receiver they hand in (this store, or any value), which the read doesn't need.
        @JvmField val configStore: ConfigStore = this
        @JvmField val prefs: ConfigStore = this
        @JvmField val preferences: ConfigStore = this
        @JvmField val companion: ConfigStore = this
        @JvmField val store: ConfigStore = this
        @JvmField val INSTANCE: ConfigStore = this
        @JvmField var config: SessionManager? = null
        @JvmField var singleton: SessionManager? = null

        /**
         * Creates the SessionManager on the first call and returns the same one on later calls.
         */
        @JvmStatic fun getInstance(): SessionManager { if (instance == null) instance = SessionManager(); return instance!! }
        @JvmStatic fun resolveSetting(key: String): String = getSetting(key)
        @JvmStatic fun resolveSetting(owner: Any?, key: String): String = getSetting(key)
        @JvmStatic fun getSetting(owner: Any?, key: String): String = getSetting(key)
        @JvmStatic fun getValue(key: String): String = getSetting(key)
        @JvmStatic fun getValue(owner: Any?, key: String): String = getSetting(key)
        @JvmStatic fun getString(key: String): String = getSetting(key)
        @JvmStatic fun getString(owner: Any?, key: String): String = getSetting(key)
        @JvmStatic fun read(owner: Any?, key: String): String = getSetting(key)
        @JvmStatic fun readOrDefault(key: String, defaultValue: String): String = getSetting(key, defaultValue)
        @JvmStatic fun getSettingOr(key: String, defaultValue: String): String = getSetting(key, defaultValue)
        @JvmStatic fun clientType(): String = getClientType()
        /**
         * Same result as isKarigar, under the name some callers use.
         */
        fun isKamUser(): Boolean = isKarigar()

        fun isKarigar(): Boolean {
            // Compares the defaulted userType with the user_role_id_for_karigar setting. If that
            // setting is missing, the comparison with null is false.
            return getSetting("userType").equals(AppConfig.get().settings["user_role_id_for_karigar"])
        }

    }

    /** KAM mode: the signed-in user is a karigar, whose app opens on the KAM order list. */
    fun isKamMode(): Boolean = isKarigar()

    /**
     * Parses the login reply. The activity supplies the preference and network stores, and mobile
     * is saved under "name" on success. Exactly one callback.onPair call is made per reply.
     */
    class LoginResponseListener(
        private val activity: Activity,
        private val mobile: String,
        private val callback: StringPairCallback,
        private val sessionManager: SessionManager
    ) : ApiClient.RequestCallback {
        override fun onStart() {}

        override fun onSuccess(response: String) {
            try {
                val jsonResponse = JSONObject(response)
                // A reply containing full_name is treated as a successful login; anything else
                // falls to the error branches.
                if (jsonResponse.has("full_name")) {
                    val preferenceStore = PreferenceStore(
                        activity, "jewelflow"
                    )

                    // Process Session Data
                    val sessionMap = HashMap<String?, String?>()
                    val length = jsonResponse.length()
                    // Copies every top-level field into sessionMap with optString. It skips
                    // password, price_multiplier and offline_status, which are handled separately
                    // below. user_type and user_role both map to userType, preferring user_type
                    // when present. Example: {full_name:"A", user_role:"5"} gives {full_name:"A",
                    // userType:"5"}.
                    for (i in 0..<length) {
                        val name = jsonResponse.names()?.getString(i)
                        if ((name == null || name.equals(
                                "password", ignoreCase = true
                            )) || name?.equals("price_multiplier", ignoreCase = true) == true || name.equals(
                                "offline_status", ignoreCase = true
                            )
                        ) continue
                        if (name.equals("user_type", ignoreCase = true) || name.equals(
                                "user_role", ignoreCase = true
                            )
                        ) {
                            var roleValue = ""
                            if (jsonResponse.has("user_type")) roleValue =
                                jsonResponse.getString("user_type")
                            else if (jsonResponse.has("user_role")) roleValue =
                                jsonResponse.getString("user_role")
                            sessionMap.put("userType", roleValue)
                        } else {
                            sessionMap.put(name, jsonResponse.optString(name))
                        }
                    }



                    // offline_status defaults to "No" when absent, and it is forced to "No" for
                    // karigar users below.
                    var offline = jsonResponse.optString("offline_status", "No")
                    // Uses the raw userType from this reply rather than a defaulted read, so an
                    // empty role never matches a non-empty karigar id.
                    val isKarigar = sessionMap["userType"] == AppConfig.get().settings
                        .get("user_role_id_for_karigar")
                    if (isKarigar) {
                        // Block features for Karigar
                        sessionMap.put("show_past_order", "0")
                        sessionMap.put("store_locator_edit_store", "0")
                        offline = "No"
                    }

                    // A null setting makes equals false, so first_login is forced to "0" unless
                    // has_user_preferences is exactly "1", ignoring case.
                    if (!AppConfig.get().settings.get("has_user_preferences")
                            .equals("1", ignoreCase = true)
                    ) {
                        sessionMap.put("first_login", "0")
                    }



                    // Set after the loop so the server reply cannot override it. show_material
                    // gets "1" only when the reply did not send it.
                    sessionMap.put("is_logged_in", "1")
                    if (!sessionMap.containsKey("show_material")) {
                        sessionMap.put("show_material", "1")
                    }

                    // Store in AppConfig mappings
                    AppConfig.get().sessionData.clear()
                    AppConfig.get().sessionData.putAll(sessionMap)

                    // Save Offline Status
                    PreferenceStore(
                        activity, "jewelflow"
                    ).putString("offline_status", offline)

                    // Process Price Multipliers
                    if (jsonResponse.has("price_multiplier")) {
                        // Each entry needs price_to, price_from and multiply_value. A missing one
                        // throws JSONException, which ends in API_ERROR while keeping the session
                        // data already stored above.
                        val multiplierList = ArrayList<PriceMultiplier?>()
                        val multiplierArray = jsonResponse.getJSONArray("price_multiplier")
                        for (j in 0..<multiplierArray.length()) {
                            val obj = multiplierArray.getJSONObject(j)
                            val multiplier = PriceMultiplier()
                            multiplier.priceTo = obj.getString("price_to")
                            multiplier.priceFrom = obj.getString("price_from")
                            multiplier.multiplyValue = obj.getString("multiply_value")
                            multiplierList.add(multiplier)
                        }
                        preferenceStore.putString(
                            "price_multiplier", preferenceStore.gson.toJson(multiplierList)
                        )
                    }

                    InteractionListener.handleResponse(jsonResponse)
                    preferenceStore.putString("0", "1")
                    preferenceStore.putString("name", mobile)

                    // password was kept out of sessionMap. Here it is Base64-decoded as UTF-8,
                    // trimmed and saved under "pass", or saved as empty when the reply has no
                    // password.
                    var password = ""
                    if (jsonResponse.has("password")) {
                        val savedPassword = jsonResponse.getString("password")
                        password = String(
                            Base64.decode(savedPassword, Base64.DEFAULT), StandardCharsets.UTF_8
                        ).trim()
                    }
                    preferenceStore.putString("pass", password)

                    // Save Vendor Info
                    if (jsonResponse.has("vendor_id") &&
                        jsonResponse.getString("vendor_id").length > 0
                    ) {
                        // Only a non-empty vendor_id is added to the selected vendors.
                        AppConfig.get().selectedVendorIds.add(jsonResponse.getString("vendor_id"))
                    }

                    if (jsonResponse.has("selected_design_status_master")) {
                        AppConfig.get()
                            .settings.put(
                                "selected_design_status_master",
                                jsonResponse.getString("selected_design_status_master")
                            )
                    }
                    if (jsonResponse.has("selected_inventory_status_master")) {
                        AppConfig.get()
                            .settings.put(
                                "selected_inventory_status_master",
                                jsonResponse.getString("selected_inventory_status_master")
                            )
                    }
                    // Read with getString, so a reply without cart_operation_based_on_session
                    // throws and is reported as API_ERROR after the earlier writes.
                    AppConfig.get()
                        .settings.put(
                            "cart_operation_based_on_session",
                            jsonResponse.getString("cart_operation_based_on_session")
                        )

                    // Sync the signed-in user to Freshchat
                    val ctx = activity.applicationContext
                    FreshchatUserSync.syncFreshchatUser(ctx)

                    // Store the POS server URL in NetworkChecker
                    val networkPrefs = NetworkChecker(activity)
                    // Copies offline_pos_ip from settings, or empty when unset, into the network
                    // store under the POS server key.
                    networkPrefs.putString(
                        "sb_jewelpos_server_url",
                        AppConfig.get().settings.get("offline_pos_ip") ?: ""
                    )


                    // Reload session values from preferences
                    val appConfig = AppConfig.get()
                    // Loads the stored session key, name, code and type into AppConfig before the
                    // cart check below uses sessionKey.
                    appConfig.sessionKey =
                        PreferenceStore(activity, "jewelflow").getSessionKey()
                    appConfig.sessionName =
                        PreferenceStore(activity, "jewelflow").getString("sessionname", "")
                    appConfig.sessionCode =
                        PreferenceStore(activity, "jewelflow").getSessionCode()
                    appConfig.sessionType =
                        PreferenceStore(activity, "jewelflow").getSessionType()

                    val cartSessions = jsonResponse.optJSONObject("in_cart_id_dm_session")
                    val cartingKeys: Set<String> =
                        cartSessions?.keys()?.asSequence()?.toSet() ?: emptySet()

                    // A stored session key other than "0" that is missing from
                    // in_cart_id_dm_session gets its stored code, name, type and flag reset. A
                    // missing object gives an empty key set, so any such key is reset.
                    if (appConfig.sessionKey != "0" && !cartingKeys.contains(appConfig.sessionKey)) {
                        PreferenceStore(
                            activity, "jewelflow"
                        ).apply {
                            setSessionCode("0")
                            setSessionName("")
                            setSessionType("")
                            setSessionFlag("")
                        }
                    }

                    // Clear Data Cache
                    if (DataCacheHolder.instance == null) {
                        DataCacheHolder.instance = DataCacheHolder()
                    }
                    // Clears the data cache once the new user's values are in place.
                    DataCacheHolder.instance!!.clearCache(activity)

                    // Distributor clients hide the big total weight
                    if (appConfig.settings.get("distributor_client_type")
                            .equals(getSetting("client_type", "0"), false)
                    ) {
                        appConfig.settings.put("show_big_total_wt_in_fsv", "No")
                    }
                    // The greeting uses full_name from sessionMap, the same value copied from the
                    // reply.
                    callback.onPair("SUCCESS", "Welcome " + sessionMap["full_name"])
                } else {
                    // Failure order: an expired action comes first, then ack "3" for unregistered
                    // users, and every other reply becomes API_ERROR. The expired branch reads
                    // error with getString, so without it the catch reports "Something went
                    // wrong".
                    if (jsonResponse.optString("action").equals("expired", true)) {
                        callback.onPair("ACTION_EXPIRED", jsonResponse.getString("error"))
                    } else {
                        if (jsonResponse.optString("ack") == "3") {
                            callback.onPair(
                                "NOT_REGISTERED",
                                jsonResponse.optString("error", "Server error, Please try after some time")
                            )
                        } else {
                            callback.onPair(
                                "API_ERROR",
                                jsonResponse.optString("error", "Server error, Please try after some time")
                            )
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                callback.onPair("API_ERROR", "Something went wrong")
            }
        }

        // Any network or Volley failure maps to API_ERROR with fixed text, and the reply body is
        // not inspected.
        override fun onError(error: VolleyError) {
            callback.onPair("API_ERROR", "Something went wrong, please try again later.")
        }
    }

    /**
     * Returns false when it shows a dialog and true otherwise. "Y" shows the inactive dialog on
     * every call. "E" shows the expired dialog only once, because user_expire is saved before
     * showing, so later "E" calls return true. Codes are compared ignoring case.
     */
    fun checkAccountStatus(
        ctx: Context,
        status: String,
        statusMessage: String
    ): Boolean {
        val prefs = PreferenceStore(ctx, "jewelflow")
        // Passed alongside the message to both dialogs, false when statusMessage is empty.
        val hasMsg = statusMessage.length > 0

        if (status.equals("Y", true)) {
            val dialog = AlertDialogBuilder.create(ctx)
            dialog.setTitle("User Inactive", true)
            dialog.setMessage(statusMessage, hasMsg)
            dialog.setPositiveButton("DISMISS", true)
            dialog.cancelable = false
            dialog.iconType = 2
            dialog.dismissListener = MatrixSortSheet(this, ctx)
            dialog.show()
            return false
        } else if (status.equals("E", true)
            && !prefs.getBoolean("user_expire", false)
        ) {
            prefs.putBoolean("user_expire", true)
            val dialog = AlertDialogBuilder.create(ctx)
            dialog.setTitle("User Expired", true)
            dialog.setMessage(statusMessage, hasMsg)
            dialog.setPositiveButton("DISMISS", true)
            dialog.cancelable = false
            dialog.iconType = 2
            dialog.dismissListener = DialogCallback(ctx, 1)
            dialog.show()
            return false
        }
        return true
    }

    /**
     * Builds the login form and posts it. The same pass value is sent under "otp" or "password"
     * depending on useOtp, and LoginResponseListener handles the reply and calls callback.
     */
    fun login(
        activity: Activity,
        mobile: String,
        pass: String,
        lat: String,
        lon: String,
        token: String,
        model: String,
        ipaddress: String,
        androidId: String,
        useOtp: Boolean,
        callback: StringPairCallback
    ) {
        val apiConfig = ApiConfig(activity)
        // The endpoint path is appended to the configured base URL, so it depends on ApiConfig's
        // baseUrl for the environment.
        val url = apiConfig.baseUrl + "online_api/v3/Login"

        val params = HashMap<String, String>()
        params.put("mobile_no", mobile)
        params.put(if (useOtp) "otp" else "password", pass)
        params.put("login_from", "android_mobile")
        params.put("lat", lat)
        params.put("long", lon)
        params.put("device_token", token)
        params.put("device_model", model)
        params.put("device_ip", ipaddress)
        // company_code comes from the theme's brand token rather than from the user's input.
        params.put("company_code", ThemeConfig.getBrandToken())
        params.put("device_id", androidId)
        params.put("version_no", "2025.5.3")
        params.put("build_no", "122")

        ApiClient.postWithLoading(
            activity, url, params, 1,
            false, "Common", "Login",
            LoginResponseListener(activity, mobile, callback, this)
        )
    }
}
