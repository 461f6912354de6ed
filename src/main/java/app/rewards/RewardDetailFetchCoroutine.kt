/*
 * Suspending callable that loads reward detail from the view model's repository and writes the
 * result into the given LiveData.
 */
package app.rewards

import androidx.lifecycle.MutableLiveData
import app.rewards.model.RewardDetail
import app.util3.Result

class RewardDetailFetchCoroutine(
    private val liveData: MutableLiveData<Result<RewardDetail>>,
    private val viewModel: RewardsViewModel
) {
    suspend operator fun invoke() {
        liveData.value = viewModel.rewardsRepository.getRewardDetail()
    }
}
