/*
 * Exposes the SDK's global Logging levels through IDebugManager, so every read and write goes to
 * shared static state. Constructing an instance resets that state to WARN for logging and NONE for
 * visual alerts.
 */
package app.logging

import com.onesignal.debug.IDebugManager
import com.onesignal.debug.LogLevel
import com.onesignal.debug.internal.logging.Logging

class LogSettings() : IDebugManager {
    override var logLevel: LogLevel
        get() = Logging.logLevel
        set(value) {
            Logging.logLevel = value
        }

    override var alertLevel: LogLevel
        get() = Logging.visualLogLevel
        set(value) {
            Logging.visualLogLevel = value
        }

    init {
        logLevel = LogLevel.WARN
        alertLevel = LogLevel.NONE
    }
}

