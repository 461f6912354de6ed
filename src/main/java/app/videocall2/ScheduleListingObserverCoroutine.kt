/*
 * Keeps the video-calling list screen in step with schedule events: while the screen is at least
 * STARTED it collects the view model's event flow. For each event it refills the pending and past
 * room lists, updates the room list, and clears the swipe-refresh and loading indicators.
 */
package app.videocall2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList
import kotlinx.coroutines.flow.collectLatest
import schedule.VideoSchedule as Schedule
import theme.ThemeColors
import app.util3.ViewUtils

class ScheduleListingObserverCoroutine (
    private val screen: VideoCallingList
) {

    suspend fun observe() {

        // Collection starts again each time the screen returns to STARTED and is cancelled when it
        // drops below it.
        screen.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ScheduleListingCollectorCoroutine(screen).collect()
        }
    }

    class ScheduleListingCollectorCoroutine(
        private val list: VideoCallingList
    ) {

        suspend fun collect() {

            list.viewModel.eventFlow
                .collectLatest {
                    // The unchecked cast assumes each event is a (pending, past) pair of schedule
                    // lists.
                    @Suppress("UNCHECKED_CAST") ScheduleListingRefreshCoroutine(list).refresh(it as Pair<List<Schedule>, List<Schedule>>)
                }
        }

        class ScheduleListingRefreshCoroutine(
            private val list: VideoCallingList
        ) {

            fun refresh(event: Pair<List<Schedule>, List<Schedule>>) {

                ThemeColors.fillList(list.pendingRooms, event.first)
                ThemeColors.fillList(list.pastRooms, event.second)

                list.updateRoomList()
                list.binding.swipeRefresh.isRefreshing = false
                ViewUtils.showLoading(list, false)
            }
        }
    }
}
