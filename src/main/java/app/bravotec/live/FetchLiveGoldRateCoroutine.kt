/*
 * Fetches the live gold rates once and publishes a successful result to the view model's rateFlow;
 * failures keep the previous rates.
 */
package app.bravotec.live

import app.util3.Result
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

class FetchLiveGoldRateCoroutine(
    private val viewModel: GoldAmountCalculatorViewModel,
    private val params: HashMap<String, String>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, so an instance can be passed wherever a suspend
     * CoroutineScope block is expected.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (val res = viewModel.repository.fetchLiveGoldRate(params)) {
            is Result.Success -> {
                viewModel.rateFlow.value = res.data
            }
            else -> {}
        }
    }
}
