package app.logging

import E7.b_2
import com.onesignal.debug.internal.logging.Logging

class LogSettings() : E7.a_2 {
    /**
     * The setters write straight to Logging, so these defaults replace whatever levels Logging
     * held before this object was built.
     */
    init {
        logLevel = b_2.WARN
        alertLevel = b_2.NONE
    }
    override var logLevel: b_2
        get() = Logging.logLevel
        set(value) {
            Logging.logLevel = value
        }

    override var alertLevel: b_2
        get() = Logging.visualLogLevel
        set(value) {
            Logging.visualLogLevel = value
        }


}
