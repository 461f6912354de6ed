/*
 * A completion handler that passes a Deferred's outcome to the future held by a FutureCompleter. A
 * null cause sets the completed value, a CancellationException cancels the future, and any other
 * cause is set as its exception. Every branch marks attemptedSetting, and only when the future
 * accepts the outcome are tag, future and cancellationFuture cleared.
 */
package coroutine.bridge

import futures.FutureCompleter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.CancellationException

@OptIn(ExperimentalCoroutinesApi::class)
class CancellableResumeHandler(
        val holder: FutureCompleter<Any>, val deferred: Deferred<Any>
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        when (cause) {
            null -> {
                // getCompleted can be called because a null cause means the Deferred finished
                // normally.
                deferred.getCompleted().let { result ->
                    holder.attemptedSetting = true
                    // If the future has already been released, nothing is set, yet
                    // attemptedSetting stays true.
                    holder.future?.let {
                        if(it.delegate.set(result)){
                            holder.tag=null
                            holder.future=null
                            holder.cancellationFuture = null
                        }
                    }
                }
            }

            is CancellationException -> {
                holder.attemptedSetting = true
                holder.future?.let {
                    if(it.delegate.cancel(true)){
                        holder.tag=null
                        holder.future=null
                        holder.cancellationFuture = null
                    }
                }
            }

            else -> {
                holder.attemptedSetting = true
                holder.future?.let {
                    if(it.delegate.setException(cause)){
                        holder.tag=null
                        holder.future=null
                        holder.cancellationFuture = null
                    }
                }
            }
        }
    }
}
