@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.export

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "com.evravan.jewelflowpro.feature_splash.data.repository.SplashRepository",
    sourceFile = "SplashRepository.kt",
    lineNumbers = [138],
    methodName = "fetchSetting"
)
internal class FetchSettingContinuation(
    val repository: SettingsRepository,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var savedRepository: SettingsRepository? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is kept as its failure wrapper here rather than thrown.
        this.result = result.value
        // Setting the sign bit marks the call as started, so a later resume of this continuation
        // delivers the call's result instead of starting it again.
        if ((label and Int.MIN_VALUE) != 0) return result.getOrThrow()
        label = label or Int.MIN_VALUE
        return (repository::loadSettings).startCoroutineUninterceptedOrReturn(this)
    }
}
