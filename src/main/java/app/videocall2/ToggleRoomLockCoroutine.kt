/*
 * Asks the repository to change a room's lock status, using the IO dispatcher. It emits the
 * returned result into the given LiveData scope, so observers receive either a success or an
 * error.
 */
package app.videocall2

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ToggleRoomLockCoroutine(
    private val liveData: LiveDataScope<app.util3.Result<String>>,
    private val viewModel: VideoCallViewModel,
    private val roomId: String,
    private val lockValue: String
) {

    suspend fun toggle() {
        withContext(Dispatchers.IO) {
            val result =
                viewModel.repository.changeLockStatus(roomId, lockValue)
            liveData.emit(result)
        }
    }
}
