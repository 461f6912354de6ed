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
        // Setting the sign bit marks the call as started, so a later resume of this continuation
        // delivers the call's result instead of starting it again.
        if ((label and Int.MIN_VALUE) != 0) return result.getOrThrow()
        label = label or Int.MIN_VALUE
        return (repository::validateServerStatus).startCoroutineUninterceptedOrReturn(this)
    }
}
