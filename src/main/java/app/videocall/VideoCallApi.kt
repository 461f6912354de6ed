/*
 * Wraps the video-call server endpoints as suspend functions that each return a Result. Every
 * method builds a form parameter map from the brand token and values stored in SessionManager,
 * then sends an ApiRequest through the shared VolleySingleton queue. It suspends until the
 * response or error callback resumes the continuation, then parses the JSON body. Methods that
 * return a room all share parseRoom, while the others read an ack/msg/error envelope or a bare
 * JSON array. Exceptions raised while building, awaiting or parsing are printed and converted by
 * toErrorResult, so these methods report failures through the Result they return.
 */
package app.videocall

import app.config2.BaseApplication
import app.config2.ThemeConfig
import app.util3.ApiUtils
import app.util3.ApiUtils.toErrorResult
import app.util3.Result
import app.util3.SessionManager
import app.util3.UiText
import com.android.volley.DefaultRetryPolicy
import com.evravan.jewelflowpro.common.models.DesiredProduct
import com.evravan.jewelflowpro.common.models.LabelValue
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiRequest
import network.ApiResponseCallback
import network.VolleyErrorCallback
import network.VolleySingleton
import org.json.JSONObject
import app.videocall.model.RoomData
import schedule.VideoSchedule

/**
 * Holds nothing but the application context, so calls share no state and can run in any order or
 * at the same time.
 */
class VideoCallApi(private val context: BaseApplication) {
    /**
     * Closes all calls for the signed-in user. A success yields the server's msg text. Because msg
     * and error are read with getString, a reply missing the expected key throws JSONException and
     * ends up in the catch block rather than in either branch.
     */
    suspend fun completeAllVideoCalls(): Result<String> {
        return try {
            val params = HashMap<String, String>()
            params["user_id"] = SessionManager.getString("user_id")
            params["company_code"] = ThemeConfig.getBrandToken()
            // The presenter flag is sent exactly as stored under vc_presentor, with no check of
            // its value.
            params["isPresentor"] = SessionManager.getString("vc_presentor")
            
            val url = ApiUtils.getBaseUrl(context) + "JewelMeetV2/completeAllVideoCall"
            // Suspends the coroutine until ApiResponseCallback or VolleyErrorCallback resumes it.
            // A successful resume returns the raw response body as a String.
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(
                    url,
                    ApiResponseCallback(continuation),
                    VolleyErrorCallback(continuation),
                    params,
                    context
                )
                // 50000 ms initial timeout with one retry. With Volley's default backoff
                // multiplier of 1, the retry's timeout doubles to 100000 ms, so a dead connection
                // can take about 150 s to fail.
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(request)
                // If the calling coroutine is cancelled, the queued Volley request is cancelled
                // too. Volley then does not deliver a result to the callbacks after the caller has
                // gone.
                continuation.invokeOnCancellation { request.cancel() }
            }
            
            // A body that is not a JSON object, such as an HTML error page, throws here and is
            // handled by the catch below.
            val json = JSONObject(response)
            // Success needs ack to be present and to read as the string "1". Android's getString
            // coerces a numeric 1 to "1", so both forms pass. A missing ack, or any other value,
            // takes the error branch.
            if (json.has("ack") && json.getString("ack") == "1") {
                 Result.Success(json.getString("msg"))
            } else {
                 Result.Error(message = UiText.Literal(json.getString("error")))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Converts whatever was thrown, whether a network, parsing or JSON key error, into the
            // Result error form returned to the caller.
            toErrorResult(e)
        }
    }

    /**
     * Cancels one schedule on behalf of the current user. It uses the same transport and ack
     * handling as completeAllVideoCalls, including the strict getString reads of msg and error.
     */
    suspend fun cancelSchedule(scheduleId: String): Result<String> {
        return try {
            val params = HashMap<String, String>()
            params["schedule_id"] = scheduleId
            params["user_id"] = SessionManager.getString("user_id")
            params["company_code"] = ThemeConfig.getBrandToken()
            params["isPresentor"] = SessionManager.getString("vc_presentor")

            val url = ApiUtils.getBaseUrl(context) + "JewelMeetV2/cancelSchedule"
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(
                    url,
                    ApiResponseCallback(continuation),
                    VolleyErrorCallback(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(request)
                continuation.invokeOnCancellation { request.cancel() }
            }
            
            val json = JSONObject(response)
            if (json.has("ack") && json.getString("ack") == "1") {
                 Result.Success(json.getString("msg"))
            } else {
                 Result.Error(message = UiText.Literal(json.getString("error")))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toErrorResult(e)
        }
    }

    /**
     * Marks one scheduled call as complete. Unlike the two methods above, it sends no user_id and
     * reads msg and error with optString. A missing key therefore gives an empty string instead of
     * an exception.
     */
    suspend fun completeVideoCall(scheduleId: String): Result<String> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["schedule_id"] = scheduleId
            params["isPresentor"] = SessionManager.getString("vc_presentor")
            
            val url = ApiUtils.getBaseUrl(context) + "JewelMeetV2/completeVideoCall"
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(url, ApiResponseCallback(continuation), VolleyErrorCallback(continuation), params, context)
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(request)
                continuation.invokeOnCancellation { request.cancel() }
            }
            
            val json = JSONObject(response)
            if (json.has("ack") && json.getString("ack") == "1") {
                 val msg = json.optString("msg")
                 Result.Success(msg)
            } else {
                 val error = json.optString("error")
                 Result.Error(message = UiText.Literal(error))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toErrorResult(e)
        }
    }

    /**
     * Expects the body to be a top-level JSON array rather than an ack envelope. An empty array
     * yields Success with an empty list. If any element lacks location or contact_no, getString
     * throws and the whole call returns an error.
     */
    suspend fun fetchCallUsContacts(): Result<ArrayList<HashMap<String, String>>> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["user_id"] = SessionManager.getString("user_id")
            
            val url = ApiUtils.getBaseUrl(context) + "CallUs"
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(url, ApiResponseCallback(continuation), VolleyErrorCallback(continuation), params, context)
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(request)
                continuation.invokeOnCancellation { request.cancel() }
            }
            
            val contactList = ArrayList<HashMap<String, String>>()
            val jsonArray = org.json.JSONArray(response)
            for (i in 0 until jsonArray.length()) {
                val temp = HashMap<String, String>(2)
                val obj = jsonArray.getJSONObject(i)
                temp["location"] = obj.getString("location")
                temp["contact"] = obj.getString("contact_no")
                // mapurl is always set to an empty string here, so a reader of this map gets ""
                // rather than null for that key.
                temp["mapurl"] = ""
                contactList.add(temp)
            }
            Result.Success(contactList)
        } catch (e: Exception) {
            e.printStackTrace()
            toErrorResult(e)
        }
    }

    /**
     * Returns the pending list first and the completed list second. A top-level key that is absent
     * leaves its list empty rather than failing. Because the body is not checked for ack, an error
     * envelope without these keys yields two empty lists.
     */
    suspend fun fetchVcSchedules(): Result<Pair<List<VideoSchedule>, List<VideoSchedule>>> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["user_id"] = SessionManager.getString("user_id")
            params["isPresentor"] = SessionManager.getString("vc_presentor")
            // location_id is sent only when the stored presenter flag is exactly "1". Other users
            // are identified by user_id alone.
            if (SessionManager.getString("vc_presentor") == "1") {
                params["location_id"] = SessionManager.getString("location_id")
            }

            val url = ApiUtils.getBaseUrl(context) + "JewelMeetV2/fetch_vc_schedules"
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(url, ApiResponseCallback(continuation), VolleyErrorCallback(continuation), params, context)
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(request)
                continuation.invokeOnCancellation { request.cancel() }
            }

            val pendingSchedules = ArrayList<VideoSchedule>()
            val completedSchedules = ArrayList<VideoSchedule>()
            val json = JSONObject(response)

            if (json.has("pending")) {
                // The pending array is looked up again by key on each pass. Every lookup returns
                // the same array, so the indices stay consistent.
                for (i in 0 until json.getJSONArray("pending").length()) {
                    val obj = json.getJSONArray("pending").getJSONObject(i)
                    val schedule = VideoSchedule()
                    schedule.id = obj.getString("id")
                    schedule.date = obj.getString("date")
                    schedule.timeSlot = obj.getString("time_slot")
                    schedule.status = obj.getString("status")
                    // start and end times are required in the response but not stored
                    val startT = obj.getString("start_time")
                    val endT = obj.getString("end_time")
                    schedule.duration = obj.getString("duration")
                    // These three fields are optional. When a key is absent, the property keeps
                    // whatever value VideoSchedule starts with.
                    if (obj.has("user_company")) schedule.userCompany = obj.getString("user_company")
                    if (obj.has("user_name")) schedule.userName = obj.getString("user_name")
                    if (obj.has("user_mobile")) schedule.userMobile = obj.getString("user_mobile")

                    if (obj.has("label_value")) {
                        val labelArray = obj.getJSONArray("label_value")
                        for (j in 0 until labelArray.length()) {
                            val lObj = labelArray.getJSONObject(j)
                            val label = LabelValue()
                            label.label = lObj.getString("label")
                            // The key is read as "Value" with a capital V, and org.json keys are
                            // case-sensitive, so a lowercase "value" would throw.
                            label.value = lObj.getString("Value")
                            schedule.labelValues.add(label)
                        }
                    }

                    if (obj.has("desired_product")) {
                        val dpArray = obj.getJSONArray("desired_product")
                        for (k in 0 until dpArray.length()) {
                            val dpObj = dpArray.getJSONObject(k)
                            val dp = DesiredProduct()
                            dp.catParentName = dpObj.getString("cat_parent_name")
                            dp.catName = dpObj.getString("cat_name")
                            // Every desired product must carry a range array. If it is absent,
                            // getJSONArray throws and the entire fetch fails.
                            val rangeArray = dpObj.getJSONArray("range")
                            for (l in 0 until rangeArray.length()) {
                                dp.range.add(rangeArray.getString(l))
                            }
                            schedule.desiredProducts.add(dp)
                        }
                    }
                    pendingSchedules.add(schedule)
                }
            }

            // Completed entries are parsed with only the base fields. Their labelValues and
            // desiredProducts stay as VideoSchedule initializes them, even if the server sends
            // them.
            if (json.has("completed")) {
                for (i in 0 until json.getJSONArray("completed").length()) {
                    val obj = json.getJSONArray("completed").getJSONObject(i)
                    val schedule = VideoSchedule()
                    schedule.id = obj.getString("id")
                    schedule.date = obj.getString("date")
                    schedule.timeSlot = obj.getString("time_slot")
                    schedule.status = obj.getString("status")
                    // start and end times are required in the response but not stored
                    val startT = obj.getString("start_time")
                    val endT = obj.getString("end_time")
                    schedule.duration = obj.getString("duration")
                    if (obj.has("user_company")) schedule.userCompany = obj.getString("user_company")
                    if (obj.has("user_name")) schedule.userName = obj.getString("user_name")
                    if (obj.has("user_mobile")) schedule.userMobile = obj.getString("user_mobile")
                    completedSchedules.add(schedule)
                }
            }

            Result.Success(Pair(pendingSchedules, completedSchedules))
        } catch (e: Exception) {
            e.printStackTrace()
            toErrorResult(e)
        }
    }

    /**
     * Produces maps with the same keys as fetchCallUsContacts so both lists can be handled alike.
     * The location key carries person_name, and no mapurl key is added, so reading it returns
     * null.
     */
    suspend fun fetchWhatsappContacts(): Result<ArrayList<HashMap<String, String>>> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["user_id"] = SessionManager.getString("user_id")
            
            val url = ApiUtils.getBaseUrl(context) + "Whatsapp"
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(url, ApiResponseCallback(continuation), VolleyErrorCallback(continuation), params, context)
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(request)
                continuation.invokeOnCancellation { request.cancel() }
            }
            
            val contactList = ArrayList<HashMap<String, String>>()
            val jsonArray = org.json.JSONArray(response)
            for (i in 0 until jsonArray.length()) {
                val temp = HashMap<String, String>(2)
                val obj = jsonArray.getJSONObject(i)
                temp["location"] = obj.getString("person_name")
                // The country code and number are joined with no separator. For example, "+1" and
                // "5550100" become "+15550100".
                temp["contact"] = obj.getString("whatsapp_mobile_number_country_code") + obj.getString("whatsapp_mobile_number")
                contactList.add(temp)
            }
            Result.Success(contactList)
        } catch (e: Exception) {
            e.printStackTrace()
            toErrorResult(e)
        }
    }

    /**
     * Requests room credentials for a scheduled call. The display name stored in RoomData comes
     * from the session's full_name and is not sent to the server.
     */
    suspend fun getAccessToken(scheduleId: String): Result<RoomData?> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["user_id"] = SessionManager.getString("user_id")
            params["schedule_id"] = scheduleId
            params["isPresentor"] = SessionManager.getString("vc_presentor")

            val url = ApiUtils.getBaseUrl(context) + "JewelMeetV2/getAccessToken"
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(url, ApiResponseCallback(continuation), VolleyErrorCallback(continuation), params, context)
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(request)
                continuation.invokeOnCancellation { request.cancel() }
            }
            
            parseRoom(response, SessionManager.getString("full_name"))
        } catch (e: Exception) {
            e.printStackTrace()
            toErrorResult(e)
        }
    }

    /**
     * Requests an immediate room. The presenter flag comes from the argument, not the session, and
     * location_id is added only when that argument is exactly "1".
     */
    suspend fun getAccessTokenNow(isPresentor: String): Result<RoomData?> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["user_id"] = SessionManager.getString("user_id")
            params["isPresentor"] = isPresentor
            if (isPresentor == "1") {
                params["location_id"] = SessionManager.getString("location_id")
            }

            val url = ApiUtils.getBaseUrl(context) + "JewelMeetV2/getAccessTokenNow"
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(url, ApiResponseCallback(continuation), VolleyErrorCallback(continuation), params, context)
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(request)
                continuation.invokeOnCancellation { request.cancel() }
            }
            
            parseRoom(response, SessionManager.getString("full_name"))
        } catch (e: Exception) {
            e.printStackTrace()
            toErrorResult(e)
        }
    }

    /**
     * Joins a room by its code, sending no user_id. The userName given here is both sent to the
     * server and copied into the returned RoomData.
     */
    suspend fun joinRoom(roomCode: String, userName: String, countryCode: String, userMobile: String): Result<RoomData?> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["room_code"] = roomCode
            params["user_name"] = userName
            params["country_code"] = countryCode
            params["user_mobile"] = userMobile
            params["isPresentor"] = SessionManager.getString("vc_presentor")

            val url = ApiUtils.getBaseUrl(context) + "JewelMeetV2/joinRoom"
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(url, ApiResponseCallback(continuation), VolleyErrorCallback(continuation), params, context)
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(request)
                continuation.invokeOnCancellation { request.cancel() }
            }
            
            parseRoom(response, userName)
        } catch (e: Exception) {
            e.printStackTrace()
            toErrorResult(e)
        }
    }

    /**
     * Requests a lock change for a scheduled call, with the same ack handling and optString
     * fallbacks as completeVideoCall.
     */
    suspend fun changeLockStatus(scheduleId: String, lockStatus: String): Result<String> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            // Only the exact lowercase string "true" sends lock_status "1". "True", "1" or an
            // empty string all send "0".
            val isEnabled = lockStatus == "true"
             params["lock_status"] = if (isEnabled) "1" else "0"
            params["schedule_id"] = scheduleId
            params["isPresentor"] = SessionManager.getString("vc_presentor")

            val url = ApiUtils.getBaseUrl(context) + "JewelMeetV2/changeLockStatus"
            val response = suspendCancellableCoroutine<String> { continuation ->
                val request = ApiRequest(url, ApiResponseCallback(continuation), VolleyErrorCallback(continuation), params, context)
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(request)
                continuation.invokeOnCancellation { request.cancel() }
            }
            
            val json = JSONObject(response)
            if (json.has("ack") && json.getString("ack") == "1") {
                 val msg = json.optString("msg")
                 Result.Success(msg)
            } else {
                 val error = json.optString("error")
                 Result.Error(message = UiText.Literal(error))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toErrorResult(e)
        }
    }

    fun parseRoom(jsonString: String, userName: String): Result<RoomData?> {
        val json = JSONObject(jsonString)
        if (json.has("ack") && json.getString("ack").equals("0", ignoreCase = true)) {
             return Result.Error(message = UiText.Literal(json.getString("ack") + "@@" + json.optString("msg")))
        }
        if (json.has("ack") && json.getString("ack").equals("-1", ignoreCase = true)) {
             return Result.Error(message = UiText.Literal(json.getString("ack") + "@@" + json.optString("msg")))
        }
        
        // An absent ack, or any value other than "0" and "-1", is treated as success, and every
        // getString key below is then required. room_authority_participant_id falls back to an
        // empty string. lock_status defaults to "0", and only an exact "1" makes it true.
        val room = RoomData(
            id = json.getString("id"),
            roomId = json.getString("room_id"),
            roomCode = json.getString("room_code"),
            roomName = json.getString("room_name"),
            status = json.getString("status"),
            room_authority_participant_id = json.optString("room_authority_participant_id"),
            room_authority_user_id = json.getString("room_authority_user_id"),
            participant_id = json.getString("participant_id"),
            participant_type = json.getString("participant_type"),
            access_token = json.getString("access_token"),
            lock_status = json.optString("lock_status", "0") == "1",
            userName = userName
        )
        // This path always wraps a non-null RoomData, even though the declared type allows null.
        return Result.Success(room)
    }
}
