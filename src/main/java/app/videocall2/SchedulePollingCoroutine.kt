/*
 * Polls the repository for schedules every 10,000 ms through pollApi. Each result, a pair of
 * schedule lists, is forwarded into the view model's event channel.
 */
package app.videocall2

import app.util3.pollApi
import app.videocall.ScheduleFetchBlock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import schedule.VideoSchedule as Schedule

class SchedulePollingCoroutine(private val viewModel: VideoCallViewModel) {

    suspend fun poll() {
        val repository = viewModel.repository

        val block = ScheduleFetchBlock(repository)

        val pollingFlow: Flow<Pair<List<Schedule>, List<Schedule>>> =
            pollApi(10_000L) { block() }
        // Each polled value is forwarded to the view model's event stream
        pollingFlow.collectLatest { SchedulePollingCollector(viewModel).emit(it) }
    }

    class SchedulePollingCollector(
        private val viewModel: VideoCallViewModel
    ) {
        suspend fun emit(value: Pair<List<Schedule>, List<Schedule>>) {
            viewModel.eventChannel.emit(value)
        }
    }
}
