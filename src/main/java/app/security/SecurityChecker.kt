package app.security

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Debug
import java.io.File

/**
 * The start's device check: a rooted device (an su binary on the usual paths) fails it; a strict
 * check also fails while a debugger is attached to a release build. The result is the pass flag
 * and the message the splash shows when it fails.
 */
class SecurityChecker private constructor() {

    fun verify(context: Context, strict: Boolean): Pair<Boolean, String> {
        if (SU_PATHS.any { File(it).exists() }) {
            return Pair(false, "This app cannot run on a rooted device.")
        }
        val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (strict && !debuggable && Debug.isDebuggerConnected()) {
            return Pair(false, "This app cannot run with a debugger attached.")
        }
        return Pair(true, "")
    }

    companion object {
        private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/su/bin/su")
        private val shared by lazy { SecurityChecker() }

        @JvmStatic
        fun getInstance(): SecurityChecker = shared
    }
}
