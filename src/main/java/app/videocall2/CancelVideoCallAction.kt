/*
 * Cancels a scheduled video call. When the LiveData gets an active observer, it calls the
 * repository on the IO dispatcher and emits that single Result.
 */
package app.videocall2

import androidx.lifecycle.liveData
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CancelVideoCallAction(private val viewModel: VideoCallViewModel,private val callId:String){
    val liveData = liveData<Result<String>> {
        withContext(Dispatchers.IO) {
            emit(viewModel.repository.cancelSchedule(callId))
        }

    }
}
