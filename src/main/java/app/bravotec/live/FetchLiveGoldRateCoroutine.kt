package app.bravotec.live

import app.util3.Result
import java.util.HashMap

class FetchLiveGoldRateCoroutine(
    private val viewModel: GoldAmountCalculatorViewModel,
    private val params: HashMap<String, String>,
) {
    suspend fun run() {
        when (val res = viewModel.repository.fetchLiveGoldRate(params)) {
            is Result.Success -> {
                // Success replaces the whole rate list; a failure keeps the previous rates.
                viewModel.rateFlow.value = res.data
            }
            else -> {}
        }
    }
}
