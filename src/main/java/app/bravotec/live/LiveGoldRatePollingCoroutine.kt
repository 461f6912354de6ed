/*
 * Polls the repository's live gold rate call at an interval taken from the session settings and
 * writes each result into the view model's rateFlow. The call runs until the calling coroutine is
 * cancelled.
 */
package app.bravotec.live

import app.util3.AppSession
import app.util3.pollApi
import com.evravan.jewelflowpro.common.models.GoldRate
import java.util.HashMap
import kotlinx.coroutines.flow.collectLatest

class LiveGoldRatePollingCoroutine(
    private val viewModel: GoldAmountCalculatorViewModel,
    private val params: HashMap<String, String>,
) {
    suspend fun run() {
        // The setting is in seconds and defaults to "15", giving 15000 ms; a non-numeric value
        // makes toLong throw.
        val rateRefreshTime: String = AppSession.getInstance().settings.get("live_rate_refresh_time") ?: "15"
        val checkIfRefreshEnabled = rateRefreshTime.toLong()
        val rateRefreshDelay = 1000 * checkIfRefreshEnabled

        val flow = pollApi(rateRefreshDelay, viewModel.repository.pollLiveGoldRate(params))

        val collector = LiveGoldRatePollingCollector(viewModel)
        // collectLatest would cancel an unfinished collect when a newer value arrives, but collect
        // only assigns the value.
        flow.collectLatest(collector::collect)
    }

    class LiveGoldRatePollingCollector(
        private val viewModel: GoldAmountCalculatorViewModel,
    ) {
        suspend fun collect(data: List<GoldRate>) {
            viewModel.rateFlow.value = data
        }
    }
}
