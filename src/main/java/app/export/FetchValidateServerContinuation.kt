@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.export

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "com.evravan.jewelflowpro.feature_splash.data.repository.SplashRepository",
    sourceFile = "SplashRepository.kt",
    lineNumbers = [203],
    methodName = "fetchValidateServer"
)
internal class FetchValidateServerContinuation(
    val repository: SettingsRepository,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit marks this as a resume, so validateServerStatus can tell re-entry
        // with this continuation from a fresh call.
        label = label or Int.MIN_VALUE
        return (repository::validateServerStatus).startCoroutineUninterceptedOrReturn(this)
    }
}
