/*
 * Copies the repository's calculator master items into the view model's calculatorMaster list and
 * emits them to the LiveData scope, but only on success.
 */
package app.bravotec.live

import androidx.lifecycle.LiveDataScope
import calculator.RateItem
import app.util3.Result

class FetchCalculatorMasterCoroutine(
    private val viewModel: GoldAmountCalculatorViewModel,
    private val ratesLiveData: LiveDataScope<List<RateItem>>,
) {
    suspend fun run() {
        when (val result = viewModel.repository.fetchCalculatorMaster()) {
            is Result.Success -> {
                // Clearing before addAll means each success replaces the list rather than growing
                // it; other results leave the old items and emit nothing.
                viewModel.calculatorMaster.clear()
                viewModel.calculatorMaster.addAll(result.data)
                ratesLiveData.emit(result.data)
            }

            else -> {}
        }
    }
}
