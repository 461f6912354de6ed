/*
 * Joins a video call room through the repository using the video call id, user name, call ID and
 * caller phone number, and emits the resulting room data Result.
 */
package app.videocall2

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import app.videocall.model.RoomData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Because the class is a suspending function type, an instance can be passed directly as a
 * liveData builder block, while run can still be called with an explicit scope.
 */
class JoinVideoCallCoroutine(
    private val viewModel: VideoCallViewModel,
    private val videoCallId: String,
    private val userName: String,
    private val callID: String,
    private val callerPhoneNumber: String,
    unused: Any? = null,
) : suspend (LiveDataScope<Result<RoomData?>>) -> Unit {
    /** The block that liveData (i_2.createSharedState) runs: the result goes to its scope. */
    override suspend fun invoke(scope: LiveDataScope<Result<RoomData?>>) = run(scope)

    suspend fun run(scope: LiveDataScope<Result<RoomData?>>) = withContext(Dispatchers.IO) {
        scope.emit(
            viewModel.repository.joinRoom(videoCallId, userName, callID, callerPhoneNumber)
        )
    }
}
