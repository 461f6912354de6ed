package app.base

import app.fullscreen.MediaLoadTask
import kotlinx.coroutines.CoroutineScope

/** The block that Java hands to launch (with the continuation slot it passes as null). */
class LaunchCoroutineInJava(private val activity: MediaLoadTask, unused: Any? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    /**
     * This suspends until the task's invoke completes.
     */
    suspend operator fun invoke() {
        activity.invoke()
    }
}
