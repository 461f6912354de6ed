package app.rewards

import androidx.lifecycle.ViewModel
import app.rewards.repository.RewardsRepository

/**
 * The repository is public so fetch helpers can call it directly.
 */
class RewardsViewModel(val rewardsRepository: RewardsRepository) : ViewModel()
