/*
 * Takes the SMS Retriever broadcast and, when its status is success, pulls a code out of the
 * message and passes it to the static otpListener. Parsing runs only when a listener is set and
 * AppSession settings hold "sms_otp_app_name"; otherwise the message is just logged. Nothing here
 * clears otpListener, so it stays in place until reassigned.
 */
package com.evravan.jewelflowpro.utils.helper_classes

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import app.dispatch.getAuthStatus
import app.util3.AppLogger
import app.util3.AppSession
import app.util3.AppUtils
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class OtpReceiver : BroadcastReceiver() {

    interface OtpCodeListener {
        fun onOtpReceived(code: String)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // From Android 13 the status comes from the getAuthStatus helper, before that from
            // getParcelable; missing extras give a null status and no action.
            val status = if (extras != null) {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) extras.getAuthStatus() else extras.getParcelable<Parcelable>(SmsRetriever.EXTRA_STATUS)) as Status?
            } else {
                null
            }

            if (status != null) {
                // Only SUCCESS is handled; any other status code is ignored.
                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        val otpMessage = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                        AppLogger.logDebug("OTP_Message", otpMessage)

                        if (otpListener != null && AppSession.instance.settings.containsKey("sms_otp_app_name")) {
                            try {
                                val appName: String? = AppSession.instance.settings["sms_otp_app_name"]?.trim()

                                // Strips the exact prefix, with two spaces after "<#>"; if the
                                // text differs, the whole first line goes on to toDecimalString.
                                // Example: "<#>  Shop: Your verification code is 1234\nxyz" leaves
                                // " 1234\nxyz".
                                val comp = otpMessage.replace("<#>  $appName: Your verification code is", "")
                                // Keeps the text before the first newline; an empty remainder
                                // leaves an empty array, and the [0] access throws into the catch.
                                val otpCode = AppUtils.toDecimalString(comp.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])

                                // Send success
                                otpListener!!.onOtpReceived(otpCode)
                            } catch (e: Exception) {
                                // Any parsing failure is printed and the listener is not called.
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * A static field shared by all receiver instances.
         */
        @JvmField
        var otpListener: OtpCodeListener? = null
    }
}
