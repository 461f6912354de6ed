package app.rewards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rewards.model.RewardDetail
import app.rewards.repository.RewardsRepository
import app.util3.Result
import kotlinx.coroutines.launch

/**
 * The repository is public so fetch helpers can call it directly.
 */
class RewardsViewModel(val rewardsRepository: RewardsRepository) : ViewModel() {

    /** Fetches the rewards on the main thread's scope; the result arrives once in the returned LiveData. */
    fun fetchAllRewards(): LiveData<Result<RewardDetail>> {
        val liveData = MutableLiveData<Result<RewardDetail>>()
        viewModelScope.launch { RewardDetailFetchCoroutine(liveData, this@RewardsViewModel)() }
        return liveData
    }
}
