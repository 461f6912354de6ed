/*
 * When installed as an uncaught-exception handler, wraps the throwable in an ExceptionModel,
 * starts CrashActivity in a cleared new task, then forwards the crash to the default handler
 * captured at construction.
 */
package app.crash

import android.content.Intent
import com.evravan.jewelflowpro.App
import com.evravan.jewelflowpro.feature_crash_screen.CrashActivity

class CrashHandler(private val app: App) : Thread.UncaughtExceptionHandler {
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {

            val intent = Intent(app, CrashActivity::class.java)

            val exceptionModel = ExceptionModel(throwable = throwable)
            intent.putExtra("CrashData", exceptionModel)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            app.startActivity(intent)
        } catch (e: Exception) {
            // A failed launch is only printed, so the crash still reaches the default handler
            // below.
            e.printStackTrace()
        }

        defaultHandler?.uncaughtException(thread, throwable)
    }
}
