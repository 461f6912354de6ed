package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The liveData block that pins or unpins a product: pinFlag is its current state, "0" pins it. */
class TogglePin(
    private val viewModel: MatrixViewModel,
    private val designMasterId: String,
    private val pinFlag: String,
    continuation: Continuation<*>?
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(liveData: LiveDataScope<Any?>) {
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.matrixRepository.pinUnpinProduct(designMasterId, pinFlag))
        }
    }
}
