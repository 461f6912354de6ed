package app.videocall

import app.util3.Result
import schedule.VideoSchedule

/**
 * One poll of the schedule list: the pending and completed schedules, or two empty lists when the
 * fetch fails, as the view model's own fetch answers.
 */
class ScheduleFetchBlock(private val repository: VideoCallApi) {
    suspend operator fun invoke(): Pair<List<VideoSchedule>, List<VideoSchedule>> =
        when (val result = repository.fetchVcSchedules()) {
            is Result.Success -> result.data
            is Result.Error -> Pair(emptyList(), emptyList())
        }
}
