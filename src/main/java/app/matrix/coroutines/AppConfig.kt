package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The liveData block that collects the share images of the selected products (ids comma
 * separated) of one master table; one Result with the image list is emitted.
 */
class AppConfig(
    private val viewModel: MatrixViewModel,
    private val productIds: String,
    private val whichMaster: String,
    continuation: Continuation<*>?
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(liveData: LiveDataScope<Any?>) {
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.matrixRepository.shareProductImage(productIds, whichMaster))
        }
    }
}
