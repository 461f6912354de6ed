/*
 * Holds the calculator screen's state: the repository, a StateFlow of live gold rates and the
 * calculatorMaster rate items. Polling and fetch helpers write new rates into rateFlow, and the UI
 * reads them through rateScope. buildRateLabels turns the current rates into styled tile text.
 */
package app.bravotec.live

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.lifecycle.ViewModel
import com.evravan.jewelflowpro.common.models.GoldRate
import calculator.RateItem
import app.selrilor.GoldAmountCalculatorRepository
import app.util3.Result
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listutils.toArrayList

class GoldAmountCalculatorViewModel(
    goldAmountCalculatorRepository: GoldAmountCalculatorRepository,
) : ViewModel() {

    /**
     * stopBralaNiaPolling cancels whatever Job is stored here; while it is null, stopping does
     * nothing.
     */
    var job: Job? = null

    val repository = goldAmountCalculatorRepository

    /**
     * Written by the fetch and polling helpers; it starts empty, so collectors first receive an
     * empty list.
     */
    val rateFlow = MutableStateFlow<List<GoldRate>>(emptyList())
    /**
     * Read-only view that the UI collects and buildRateLabels reads.
     */
    val rateScope = rateFlow.asStateFlow()

    /**
     * Replaced, not appended to, on every successful fetch, whether through fetchCalculatorMaster
     * or FetchCalculatorMasterCoroutine.
     */
    val calculatorMaster = ArrayList<RateItem>()

    /** Loads the calculator's extra charges; a success replaces calculatorMaster. */
    suspend fun fetchCalculatorMaster(): Result<List<RateItem>> =
        repository.fetchCalculatorMaster().also {
            if (it is Result.Success) {
                calculatorMaster.clear()
                calculatorMaster.addAll(it.data)
            }
        }

    /** Polls the live rates into rateFlow until the calling job is cancelled. */
    suspend fun startBralaNiaPolling(params: HashMap<String, String>) =
        LiveGoldRatePollingCoroutine(this, params).run()

    fun stopBralaNiaPolling() = StopLiveGoldRatePollingCoroutine(this).run()

    /**
     * Drops rates whose code is "SILVE" and builds one label per remaining rate from the current
     * rateScope value. For metal_type "22K" and rate "5000", the bold span covers 0..3 and the
     * 0.65 size span covers 3..9, which is "\n5000".
     */
    fun buildRateLabels(): ArrayList<SpannableStringBuilder> {
        return rateScope.value.filter { rate -> rate.code != "SILVE" }
            .map { label ->
                SpannableStringBuilder().apply {
                    append(label.metal_type)
                    setSpan(StyleSpan(Typeface.BOLD), 0, label.metal_type.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append("\n")
                    append(label.rate)
                    setSpan(RelativeSizeSpan(0.65f), label.metal_type.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }.toArrayList()
    }
}
