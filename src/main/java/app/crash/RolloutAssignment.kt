package app.crash

/** One remote-config parameter's value as a rollout assigned it, recorded with crash reports. */
data class RolloutAssignment(
    @JvmField val rolloutVariant: RolloutVariant,
    @JvmField val parameterKey: String,
    @JvmField val parameterValue: String,
    @JvmField val templateVersion: Long,
) {
    /** Filled field by field by the JSON reader; bit 1 of setFlags says templateVersion was set. */
    class Builder {
        @JvmField var rolloutVariant: RolloutVariant? = null
        @JvmField var parameterKey: String? = null
        @JvmField var parameterValue: String? = null
        @JvmField var templateVersion: Long = 0
        @JvmField var setFlags: Byte = 0

        /** Throws IllegalStateException naming every required property that was not set. */
        fun build(): RolloutAssignment {
            val variant = rolloutVariant
            val key = parameterKey
            val value = parameterValue
            if (setFlags.toInt() and 1 == 1 && variant != null && key != null && value != null) {
                return RolloutAssignment(variant, key, value, templateVersion)
            }
            val missing = StringBuilder()
            if (variant == null) missing.append(" rolloutVariant")
            if (key == null) missing.append(" parameterKey")
            if (value == null) missing.append(" parameterValue")
            if (setFlags.toInt() and 1 == 0) missing.append(" templateVersion")
            throw IllegalStateException("Missing required properties:$missing")
        }
    }
}
