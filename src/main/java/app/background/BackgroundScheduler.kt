/*
 * Reports an optional delay until the next background run, and performs that run.
 */
package app.background

interface BackgroundScheduler {
    fun getScheduleBackgroundRunIn(): Long?
    suspend fun backgroundRun()
}
