/*
 * Handles repository results for the video-calling list screen, choosing its behaviour by an
 * integer kind. Kind 0 hides the loading indicator and then either opens a contact dialog for a
 * non-empty list or shows a room-unavailable message. Any other kind finishes the app tasks whose
 * base activity is the call screen and toasts the result text or error message. It then reloads
 * the schedules.
 */
package app.videocall2

import android.app.ActivityManager
import android.content.Context
import android.widget.Toast
import app.ui.dialogs.ToastHelper
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.video_calling.ui.VideoCalling
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList
import dialogs.WhatsAppCompanyDialog
import app.util3.ViewUtils

class VideoCallResultHandler(
    private val screen: VideoCallingList,
    private val kind: Int
) : (app.util3.Result<*>) -> Unit {

    override fun invoke(c: app.util3.Result<*>) {
        // Kind 0 expects a list of contact rows (maps) on success; any other kind expects a message text.
        when (kind) {
            0 -> {
                ViewUtils.showLoading(screen, false)
                if (c is app.util3.Result.Success) {
                    @Suppress("UNCHECKED_CAST")
                    val rooms = c.data as List<Map<String, String>>
                    // An empty success and any non-success both end in the same room_not_available
                    // text: the first through ToastHelper, the second through a long Toast.
                    if (rooms.isNotEmpty()) {
                        WhatsAppCompanyDialog(screen, rooms, "")
                    } else {
                        ToastHelper.show(
                            screen,
                            0,
                            screen.getString(R.string.room_not_available)
                        )
                    }
                } else {
                    Toast.makeText(screen, screen.getString(R.string.room_not_available), Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                if (c is app.util3.Result.Success) {
                    val activityManager = screen.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // appTasks returns only this app's own tasks.
                    val tasks = activityManager.appTasks

                    // Close any open call screen task before showing the result
                    for (task in tasks) {
                        val baseActivity = task.taskInfo.baseActivity
                        // The match is by full class name on the task's root activity, so a call
                        // screen that sits above another activity in a task is not closed.
                        if (baseActivity?.className == VideoCalling::class.java.name) {
                            task.finishAndRemoveTask()
                        }
                    }
                    Toast.makeText(screen, c.data as CharSequence, Toast.LENGTH_LONG).show()
                } else if (c is app.util3.Result.Error) {
                    Toast.makeText(screen, c.message.resolve(screen), Toast.LENGTH_LONG).show()
                }
                screen.viewModel.fetchVideoCallSchedules()
            }
        }
    }
}
