/*
 * Each collector runs its own endless loop of call, emit, wait; cancelling collection ends it.
 */
package app.util3

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun <T> pollApi(
    intervalMillis: Long,
    pollApi: suspend () -> T
): Flow<T> = flow {
    while (true) {
        emit(pollApi())
        delay(intervalMillis)
    }
}
