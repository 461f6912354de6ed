/*
 * Fetches the WhatsApp contacts from the view model's repository on the IO dispatcher and emits
 * the Result unchanged into the given LiveData scope.
 */
package app.videocall2

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchWhatsAppNumberCoroutine(
    private val scope: LiveDataScope<Result<List<Map<String, String>?>>>,
    private val viewModel: VideoCallViewModel
) {
    suspend fun run() = withContext(Dispatchers.IO) {
        scope.emit(
            viewModel.repository.fetchWhatsappContacts()
        )
    }
}
