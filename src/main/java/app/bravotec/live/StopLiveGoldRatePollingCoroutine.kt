/*
 * Cancels the view model's stored polling job; a null job is ignored.
 */
package app.bravotec.live

class StopLiveGoldRatePollingCoroutine(
    private val viewModel: GoldAmountCalculatorViewModel,
) {
    fun run() {
        viewModel.job?.cancel()
    }
}
