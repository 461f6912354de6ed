/*
 * Collects device, memory, user and exception details into a single CrashLog for reporting. Every
 * value is read at call time from system services, the session and stored preferences.
 */
package app.util3

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.crash.CrashLog
import prefs.PreferenceStore
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale

object CrashReportFactory {

    @SuppressLint("HardwareIds")
    @JvmStatic fun buildCrashReport(ctx: Context, throwable: Throwable): CrashLog {
        val activityManager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Converts bytes to GiB. Example: 4294967296 total bytes gives 4.0, formatted below as
        // 4.00 using the default locale's decimal separator.
        val totalRam = memoryInfo.totalMem / (1024f * 1024f * 1024f)
        val availRam = memoryInfo.availMem / (1024f * 1024f * 1024f)
        val mapi = Build.VERSION.SDK_INT.toString()
        // ANDROID_ID as reported by Settings.Secure for this app and device.
        val mandroidId = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        if (ViewUtils.instance == null) {
            ViewUtils.instance = ViewUtils()
        }
        val mdeviceType =
            if (ViewUtils.isTablet(ctx)) "Tab" else "Mobile"
        val mRam = String.format(Locale.getDefault(), "%.2f", totalRam)
        val mAvailableRam = String.format(Locale.getDefault(), "%.2f", availRam)
        val muserCode = SessionManager.ConfigStore.resolveSetting("user_id")
        // mobileNo is filled from the stored name preference, not from a phone setting.
        val muserName = PreferenceStore(ctx, "jewelflow").getString("name", "")
        val mCrashCode = throwable.javaClass.simpleName
        // A throwable without a message is reported as the text null.
        val mCrashMessage = throwable.message.toString()
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        // The full stack trace, including causes, is printed into the StringWriter; flushing
        // before toString ensures all buffered text is captured.
        throwable.printStackTrace(printWriter)
        printWriter.flush()
        val mCrashDetails = stringWriter.toString()
        // An unset utm_session_id is reported as an empty string, so a report can be built
        // before that value is set.
        val mIpAddress = AppSession.getInstance().sessionId ?: ""
        return CrashLog(
            osVersion = mapi,
            deviceId = mandroidId,
            deviceType = mdeviceType,
            deviceTotalRam = mRam,
            deviceFreeRam = mAvailableRam,
            userId = muserCode,
            mobileNo = muserName,
            exceptionName = mCrashCode,
            reason = mCrashMessage,
            stacktrace = mCrashDetails,
            utmSessionId = mIpAddress,
        )
    }
}
