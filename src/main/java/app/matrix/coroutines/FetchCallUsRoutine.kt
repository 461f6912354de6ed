/*
 * Fetches contacts from the matrix repository on the IO dispatcher and emits them once as a Result
 * holding a list of string-to-string maps.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveDataScope<Result<List<Map<String, String>>>>.fetchCallUs(
    viewModel: MatrixViewModel
) {

    withContext(Dispatchers.IO) {
        emit(viewModel.matrixRepository.getContacts())
    }
}
