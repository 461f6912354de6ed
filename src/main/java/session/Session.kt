/*
 * Session fields are stored as named properties of the model rather than in Kotlin fields. Each
 * getter supplies a fallback for a property that is unset. startTime falls back to the current
 * clock time in milliseconds, activeDuration and focusTime to 0, and isValid to true. sessionId
 * has no fallback.
 */
package session

import com.onesignal.common.modeling.Model

internal class Session : Model() {
    var sessionId: String
        get() = getStringProperty("sessionId")
        set(value) {
            setStringProperty("sessionId", value)
        }

    var startTime: Long
        get() = getLongProperty("startTime", { System.currentTimeMillis() })
        set(value) {
            setLongProperty("startTime", value)
        }

    var activeDuration: Long
        get() = getLongProperty("activeDuration", { 0 })
        set(value) {
            setLongProperty("activeDuration", value)
        }

    var isValid: Boolean
        get() = getBooleanProperty("isValid", { true })
        set(value) {
            setBooleanProperty("isValid", value)
        }

    var focusTime: Long
        get() = getLongProperty("focusTime", { 0 })
        set(value) {
            setLongProperty("focusTime", value)
        }
}
