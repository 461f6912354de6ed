package app.analytics

import com.onesignal.session.internal.outcomes.IOutcomeEvent as OutcomeEvent

/**
 * The sender of outcome events.
 */
interface OutcomeEventSender {
    /**
     * Sends event for reporting Outcomes.
     *
     * @param name The name of the outcome.
     */
    suspend fun sendOutcomeEvent(name: String): OutcomeEvent

    /**
     * Sends a unique outcome event.
     *
     * @param name The name of the unique outcome event.
     */
    suspend fun sendUniqueOutcomeEvent(name: String): OutcomeEvent

    /**
     * Sends event for reporting Outcomes with a value.
     *
     * @param name The name of the outcome.
     * @param value The value of the outcome.
     */
    suspend fun sendOutcomeEventWithValue(
        name: String,
        value: Float
    ): OutcomeEvent

    /**
     * Sends the session end outcome event.
     *
     * @param sessionTimeInSec The session time in seconds.
     */
    suspend fun sendSessionEndOutcomeEvent(sessionTimeInSec: Long): OutcomeEvent
}
