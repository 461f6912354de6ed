package app.util3

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Hands a phone number to the device's apps: the dialer (number filled in, the user places the
 * call, so no call permission is needed) or the messaging app. A null or blank number does nothing;
 * a device with no app for the action only logs.
 */
object ContactActions {

    @JvmStatic
    fun dial(context: Context, number: String?) = start(context, Intent.ACTION_DIAL, "tel:", number)

    @JvmStatic
    fun call(context: Context, number: String?) = dial(context, number)

    @JvmStatic
    fun callNumber(context: Context, number: String?) = dial(context, number)

    @JvmStatic
    fun open(context: Context, number: String?) = dial(context, number)

    @JvmStatic
    fun openContact(context: Context, number: String?) = dial(context, number)

    @JvmStatic
    fun message(context: Context, number: String?) = start(context, Intent.ACTION_SENDTO, "smsto:", number)

    private fun start(context: Context, action: String, scheme: String, number: String?) {
        if (number.isNullOrBlank()) return
        try {
            context.startActivity(Intent(action, Uri.parse(scheme + Uri.encode(number.trim()))))
        } catch (e: ActivityNotFoundException) {
            AppLogger.logError("ContactActions", e.toString())
        }
    }
}
