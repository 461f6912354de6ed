/*
 * Requests room data from the repository with the stored access token on the IO dispatcher, then
 * emits the Result into the LiveData scope; a success may still carry null room data.
 */
package app.videocall2

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import app.videocall.model.RoomData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetAccessTokenCoroutine(
    private val scope: LiveDataScope<Result<RoomData?>>,
    private val viewModel: VideoCallViewModel,
    private val accessToken: String
) {
    suspend fun run() = withContext(Dispatchers.IO) {
        scope.emit(
            viewModel.repository.getAccessToken(
                accessToken
            )
        )
    }

}
