/*
 * Formats timestamped, level-tagged log lines and appends them to one shared StringBuffer that
 * other code reads through getLogBuffer or the logBuffer field. Error, info and exception calls
 * also write to Android's Log. Debug calls, including the log and debug aliases, only append to
 * the buffer.
 */
package app.util3

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * AppLogger
 *
 * Central logging helper for debug, info, error, and exception messages.
 * Also maintains a StringBuilder log buffer for downstream processing.
 */
object AppLogger {

    // App-wide log buffer
    @JvmField
    val logBuffer = StringBuffer() // Volley's network threads log at once: appends are synchronized

    /**
     * Builds a fresh SimpleDateFormat on each call and ends every entry with a blank line. For tag
     * "Net", ERROR and "timeout" it yields e.g. "14:03:07.125 [ERROR] [Net]: timeout" followed by
     * two newlines, and a null tag prints as "null".
     */
    @JvmStatic fun formatLogLine(tag: String?, level: LogLevel, message: String): String {
        val timestamp = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        return "$timestamp [${level.name}] [$tag]: $message\n\n"
    }

    @JvmStatic fun logDebug(tag: String, message: String) {
        logBuffer.append(formatLogLine(tag, LogLevel.DEBUG, message))
    }

    @JvmStatic fun logError(tag: String, message: String) {
        Log.e(tag, message)
        logBuffer.append(formatLogLine(tag, LogLevel.ERROR, message))
    }

    @JvmStatic fun logInfo(tag: String?, message: String) {
        Log.i(tag, message)
        logBuffer.append(formatLogLine(tag, LogLevel.INFO, message))
    }

    @JvmStatic fun logException(tag: String, e: Exception) {
        Log.e(tag, e.message ?: "Exception", e)
        // The header, stack trace and newline go in as three separate appends, each locked on its
        // own, so a line from another thread can land between them.
        logBuffer.append(formatLogLine(tag, LogLevel.ERROR, "Exception occurred: ${e.message ?: ""}"))
            .append(Log.getStackTraceString(e))
            .append("\n")
    }

    @JvmStatic fun logExceptionWithContext(e: Exception, tag: String, contextMessage: String?) {
        Log.e(tag, e.message ?: "Exception", e)
        logBuffer.append(formatLogLine(tag, LogLevel.ERROR, "Exception occurred: \"$contextMessage\" ${e.message ?: ""}"))
            .append(Log.getStackTraceString(e))
            .append("\n")
    }

    @JvmStatic fun getLogBuffer(): StringBuffer = logBuffer
    @JvmStatic fun log(tag: String, message: String) = logDebug(tag, message)
    @JvmStatic fun debug(tag: String, message: String) = logDebug(tag, message)
    @JvmStatic fun e(tag: String, message: String) = logError(tag, message)

    enum class LogLevel { DEBUG, INFO, WARN, ERROR }
}
