package thread.check

import android.os.Looper

/** Describes the calling thread for the thread-check messages beside it. */
object ThreadChecker {
    @JvmStatic
    fun currentThreadDebugState(): String {
        val thread = Thread.currentThread()
        val main = Looper.getMainLooper()?.thread === thread
        return "${thread.name} (id ${thread.id}${if (main) ", main" else ""})"
    }
}
