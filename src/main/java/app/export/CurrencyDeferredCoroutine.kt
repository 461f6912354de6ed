/*
 * Suspend lambda of two arguments that runs the repository's loadCurrencies as one of the
 * concurrent branches launched by FetchMasterCoroutine. create makes a new instance on the same
 * repository, and invoke starts it with a success of Unit. invokeSuspend either starts the load
 * (label 0) or returns the value the load resumed with (label 1).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.export

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda

@DebugMetadata(
    className = "com.evravan.jewelflowpro.feature_splash.data.repository.SplashRepository\$fetchMaster\$2\$currencyDeferred\$1",
    sourceFile = "SplashRepository.kt",
    lineNumbers = [35],
    methodName = "invokeSuspend"
)
internal class CurrencyDeferredCoroutine(
    val repository: SettingsRepository,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    var label: Int = 0
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CurrencyDeferredCoroutine(repository, completion as Continuation<Any?>?) as Continuation<Unit>
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>) as CurrencyDeferredCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        // A nonzero label means this is a resume after loadCurrencies suspended. Only 1 is a valid
        // resume state; anything else is rejected.
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.throwOnFailure()
            return result.value
        }
        result.throwOnFailure()
        // Setting label before the call is what routes the resume into the branch above instead of
        // issuing a second loadCurrencies.
        label = 1
        val loaded = (repository::loadCurrencies).startCoroutineUninterceptedOrReturn(this)
        if (loaded === coroutineSuspended) {
            return coroutineSuspended
        }
        return loaded
    }
}
