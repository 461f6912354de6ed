/*
 * Flags whether a job reschedule is needed, and starts or cancels background services.
 */
package app.background

interface BackgroundServiceController {
    var needsJobReschedule: Boolean
    suspend fun runBackgroundServices()
    fun cancelRunBackgroundServices(): Boolean
}
