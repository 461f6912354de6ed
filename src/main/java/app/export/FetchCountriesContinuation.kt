/*
 * Continuation object for a suspended call to the repository's loadCustomFields. Each resume
 * stores the incoming value in result, sets the sign bit of label, and starts loadCustomFields
 * with itself as the continuation. It returns that call's result or the suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.export

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "com.evravan.jewelflowpro.feature_splash.data.repository.SplashRepository",
    sourceFile = "SplashRepository.kt",
    lineNumbers = [78],
    methodName = "fetchCountries"
)
internal class FetchCountriesContinuation(
    val repository: SettingsRepository,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return (repository::loadCustomFields).startCoroutineUninterceptedOrReturn(this)
    }
}
