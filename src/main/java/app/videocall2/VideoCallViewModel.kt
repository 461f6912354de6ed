/*
 * Holds the video call repository and pushes schedule results to observers through a shared event
 * flow. fetchVideoCallSchedules emits once per call. Polling is started and stopped through helper
 * coroutines that receive this view model, and the running polling job is kept in schedulesJob.
 */
package app.videocall2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util3.Result
import schedule.VideoSchedule as VideoCallSchedule
import app.videocall.VideoCallApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class VideoCallViewModel(val repository: VideoCallApi) : ViewModel() {
    var schedulesJob: Job? = null
    /**
     * The flow has no replay, so an event emitted while nothing collects eventFlow is dropped.
     * Collectors receive Any and must check whether a value is schedule data or the error Pair.
     */
    val eventChannel = MutableSharedFlow<Any>()
    val eventFlow = eventChannel.asSharedFlow()


    fun fetchVideoCallSchedules() {
        viewModelScope.launch(Dispatchers.IO) {
            val originalCallSchedules = repository.fetchVcSchedules()

            when (originalCallSchedules) {
                is Result.Success -> {
                    eventChannel.emit(originalCallSchedules.data)
                }
                is Result.Error -> {
                    // On failure, emit a pair of empty schedule lists
                    eventChannel.emit(Pair(emptyList<VideoCallSchedule>(), emptyList<VideoCallSchedule>()))
                }
            }
        }
    }

    /** Polls the schedules every 10 s into eventFlow until stopSchedulePolling. */
    fun startSchedulePolling() {
        schedulesJob = viewModelScope.launch(Dispatchers.IO) { SchedulePollingCoroutine(this@VideoCallViewModel).poll() }
    }

    fun stopSchedulePolling() = StopPollingCoroutine(this).stop()
}
