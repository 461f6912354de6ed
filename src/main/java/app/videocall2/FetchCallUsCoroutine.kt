/*
 * Runs the repository's call-us contacts fetch on the IO dispatcher and emits its Result, whether
 * success or error, into the supplied LiveData scope.
 */
package app.videocall2

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchCallUsCoroutine(
    private val scope: LiveDataScope<Result<List<Map<String, String>?>>>,
    private val viewModel: VideoCallViewModel
) {
    suspend fun run() = withContext(Dispatchers.IO) {
        scope.emit(
            viewModel.repository.fetchCallUsContacts()
        )
    }
}
