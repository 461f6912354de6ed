/*
 * Continuation object for a suspended call to the repository's loadMasters. Each resume saves the
 * incoming value in result and sets the sign bit of label. It then starts loadMasters with itself
 * as the continuation, returning the call's result or the suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.export

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "com.evravan.jewelflowpro.feature_splash.data.repository.SplashRepository",
    sourceFile = "SplashRepository.kt",
    lineNumbers = [101],
    methodName = "fetchMasterSetting"
)
internal class FetchMasterSettingContinuation(
    val repository: SettingsRepository,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var savedRepository: SettingsRepository? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return (repository::loadMasters).startCoroutineUninterceptedOrReturn(this)
    }
}
