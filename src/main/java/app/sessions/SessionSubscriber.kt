package app.sessions

interface SessionSubscriber {
    /**
     * Data class, so two details with equal sessionId compare equal and share a hash code.
     */
    data class SessionDetails(val sessionId: String)

    /**
     * The types of subscribers.
     */
    enum class SubscriberName {
        CRASHLYTICS,

        PERFORMANCE,

        MATT_SAYS_HI
    }

    /**
     * Receives the details of a session.
     *
     * @param sessionDetails The details of the session.
     */
    fun onSessionDetails(sessionDetails: SessionDetails)

    /**
     * @return The name of the subscriber.
     */
    fun getSubscriberName(): SubscriberName

    /**
     * @return true if the subscriber is enabled.
     */
    fun isEnabled(): Boolean
}
