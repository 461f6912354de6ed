/*
 * Suspend lambda, run with a CoroutineScope receiver, that starts four repository loads
 * concurrently in that scope: custom fields, currencies, masters and settings. It waits for all of
 * them and folds their outcomes into one app.util3.Result. create stores the receiver in scope,
 * which invokeSuspend casts back to CoroutineScope on its first run. label moves from 0 to 1
 * before the await, so a resume after suspension skips launching and goes straight to scanning the
 * awaited list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.export

import kotlinx.coroutines.async
import app.util3.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

@DebugMetadata(
    className = "com.evravan.jewelflowpro.feature_splash.data.repository.SplashRepository\$fetchMaster\$2",
    sourceFile = "SplashRepository.kt",
    lineNumbers = [38],
    methodName = "invokeSuspend"
)
internal class FetchMasterCoroutine(
    val repository: SettingsRepository,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    var label: Int = 0
    var scope: Any? = null
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = FetchMasterCoroutine(repository, completion as Continuation<Any?>?)
        // The receiver becomes the scope the four async branches launch in; if scope stayed null,
        // the cast in invokeSuspend would throw.
        coroutine.scope = value
        return coroutine as Continuation<Unit>
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>) as FetchMasterCoroutine).invokeSuspend(kotlin.Result.success(Unit))
    }

    override fun invokeSuspend(outcome: kotlin.Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        var result: Any? = outcome.value
        var firstError: Any? = null
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            outcome.throwOnFailure()
        } else {
            outcome.throwOnFailure()
            val coroutineScope = scope as CoroutineScope
            val settingsRepository = repository
            // Each branch gets its own lambda instance with a null completion, and async supplies
            // the real completion when it starts the lambda. The array order fixes the order of
            // the awaited list.
            val deferreds: Array<Deferred<Any?>> = arrayOf(
                coroutineScope.async(block = CountriesDeferredCoroutine(settingsRepository, null) as suspend CoroutineScope.() -> Any?),
                coroutineScope.async(block = CurrencyDeferredCoroutine(settingsRepository, null) as suspend CoroutineScope.() -> Any?),
                coroutineScope.async(block = MasterSettingDeferredCoroutine(settingsRepository, null) as suspend CoroutineScope.() -> Any?),
                coroutineScope.async(block = SettingDeferredCoroutine(settingsRepository, null) as suspend CoroutineScope.() -> Any?)
            )
            label = 1
            // awaitAll yields the results in array order once every branch completes. If a branch
            // throws instead, the failure surfaces through throwOnFailure when this lambda
            // resumes.
            result = suspend { awaitAll(*deferreds) }.startCoroutineUninterceptedOrReturn(this)
            if (result === coroutineSuspended) {
                return coroutineSuspended
            }
        }
        // The first failed load is returned; otherwise all loads succeeded.
        for (item in result as List<*>) {
            // Example: if the currency branch returns Result.Error and the settings branch also
            // fails, only the currency error is returned, because the scan stops at the first
            // match in array order.
            if (item is Result.Error) {
                firstError = item
                break
            }
        }
        val error = firstError as Result<*>?
        if (error != null) {
            return error
        }
        // Reached only when no branch returned Result.Error; the loaded values themselves are
        // discarded.
        return Result.Success(true)
    }
}
