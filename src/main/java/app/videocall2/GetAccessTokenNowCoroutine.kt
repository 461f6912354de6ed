/*
 * Works like GetAccessTokenCoroutine but calls getAccessTokenNow. The Result it emits on the IO
 * dispatcher goes straight to the LiveData scope, and run must be called from a coroutine.
 */
package app.videocall2

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import app.videocall.model.RoomData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetAccessTokenNowCoroutine(
    private val scope: LiveDataScope<Result<RoomData?>>,
    private val viewModel: VideoCallViewModel,
    private val accessToken: String
) {
    suspend fun run() = withContext(Dispatchers.IO) {
        scope.emit(
            viewModel.repository.getAccessTokenNow(
                accessToken
            )
        )
    }

}
