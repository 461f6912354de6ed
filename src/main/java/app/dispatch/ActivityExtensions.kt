package app.dispatch

import androidx.activity.ComponentActivity
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.Status
import org.json.JSONObject

/** Helpers that activities and parsers share. */
object ActivityExtensions {

    /** The object's keys, in the order the object yields them. */
    @JvmStatic
    fun jsonKeys(json: JSONObject): List<String> = json.keys().asSequence().toList()

    @JvmStatic
    fun getKeys(json: JSONObject): List<String> = jsonKeys(json)

    /** A failed status as the exception a task fails with; one that can be resolved says so. */
    @JvmStatic
    fun toException(status: Status): Exception =
        if (status.hasResolution()) ResolvableApiException(status) else ApiException(status)

    /** Back presses on the activity run action instead of the default handling. */
    @JvmStatic
    fun registerBackAction(activity: ComponentActivity, action: () -> Any?) {
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                action()
            }
        })
    }

    @JvmStatic
    fun launchSupplier(activity: ComponentActivity, action: () -> Any?) = registerBackAction(activity, action)
}

/** The SMS retriever's status extra, read with the typed getter of API 33. */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun Bundle.getAuthStatus(): Status? = getParcelable(SmsRetriever.EXTRA_STATUS, Status::class.java)
