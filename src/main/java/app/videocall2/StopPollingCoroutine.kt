/*
 * Cancels the view model's schedules job if one is set; otherwise does nothing.
 */
package app.videocall2

class StopPollingCoroutine(private val viewModel: VideoCallViewModel) {

    fun stop() {
        val job = viewModel.schedulesJob
        if (job != null) {
            job.cancel(null);
        }
    }
}
