/*
 * Completes every video call. When the LiveData gets an active observer, it calls the repository
 * on the IO dispatcher and emits the single Result.
 */
package app.videocall2

import androidx.lifecycle.liveData
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompleteAllVideoCallAction(private val viewModel: VideoCallViewModel) {

    val liveData = liveData<Result<String>> {
        withContext(Dispatchers.IO) {
            emit(viewModel.repository.completeAllVideoCalls())
        }
    }
}
