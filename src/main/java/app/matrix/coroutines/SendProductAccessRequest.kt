package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The liveData block that asks the server for access to the products; one Result is emitted. */
class SendProductAccessRequest(
    private val viewModel: MatrixViewModel,
    continuation: Continuation<*>?
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(liveData: LiveDataScope<Any?>) {
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.matrixRepository.requestProductsAccess())
        }
    }
}
