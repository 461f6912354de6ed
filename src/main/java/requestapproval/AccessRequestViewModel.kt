package requestapproval

import accessrequest.AccessRequestRepository
import accessrequest.model.AccessRequest
import accessrequest.model.AccessRequestListResult
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveDataScope
import app.config2.BaseApplication
import app.util3.Result

/**
 * State of the access-request listing: the pending and completed requests as loaded, the lists
 * the adapter shows after the search filter, and the selected tab (0 pending, else completed).
 */
class AccessRequestViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = AccessRequestRepository(application as BaseApplication)

    @JvmField var selectedTab = 0
    @JvmField var searchActive = true
    @JvmField val pendingRequests = ArrayList<AccessRequest>()
    @JvmField val completedRequests = ArrayList<AccessRequest>()
    @JvmField val filteredPending = ArrayList<AccessRequest>()
    @JvmField val filteredCompleted = ArrayList<AccessRequest>()

    suspend fun fetchRequests(): Result<AccessRequestListResult> {
        val result = repository.getAccessRequestList()
        if (result is Result.Success) {
            pendingRequests.clear()
            pendingRequests.addAll(result.data.pending)
            completedRequests.clear()
            completedRequests.addAll(result.data.completed)
        }
        return result
    }

    /** A decided request leaves the pending lists and heads the completed one. */
    fun applyApproval(decided: AccessRequest, requestId: String) {
        pendingRequests.removeAll { it.requestId == requestId }
        filteredPending.removeAll { it.requestId == requestId }
        completedRequests.add(0, decided)
    }

    suspend fun rejectRequest(requestId: String, reason: String): Result<AccessRequest> {
        val result = repository.changeAccessRequestStatus(requestId, "Rejected", rejectReason = reason)
        if (result is Result.Success) {
            applyApproval(result.data, requestId)
        }
        return result
    }
}

/** The reject call, run by the listing's liveData builder; it emits the call's Result. */
class RejectRequestTask(
    private val viewModel: AccessRequestViewModel,
    private val requestId: String,
    private val reason: String
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.rejectRequest(requestId, reason))
    }
}
