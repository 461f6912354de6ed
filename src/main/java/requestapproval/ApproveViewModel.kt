package requestapproval

import accessrequest.AccessRequestRepository
import accessrequest.model.AccessRequest
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveDataScope
import app.config2.BaseApplication
import app.util3.Result

/** State and calls of the approve screen: the note typed for the request and the approval call. */
class ApproveViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = AccessRequestRepository(application as BaseApplication)

    @JvmField var note = ""
    @JvmField var itemsRequested = false

    fun onNoteChanged(message: String) {
        note = message
    }

    fun onCancelMenu() {
        note = ""
        itemsRequested = false
    }

    fun onItemsClicked() {
        itemsRequested = true
    }

    suspend fun approve(requestId: String, catIds: String, designStatus: String, expiry: String): Result<AccessRequest> =
        repository.changeAccessRequestStatus(
            requestId, "Approved", catIds = catIds, designStatus = designStatus, expiryDateTime = expiry
        )
}

/** The approve call, run by the approve screen's liveData builder; it emits the call's Result. */
class CategoryItem(
    private val viewModel: ApproveViewModel,
    private val requestId: String,
    private val catIds: String,
    private val designStatus: String,
    private val expiry: String
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.approve(requestId, catIds, designStatus, expiry))
    }
}
