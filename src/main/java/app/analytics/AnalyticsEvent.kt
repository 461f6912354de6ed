package app.analytics

/** One analytics event: its type and when it happened. */
interface AnalyticsEvent {
    fun eventType(): Int

    fun eventTimestamp(): Long
}
