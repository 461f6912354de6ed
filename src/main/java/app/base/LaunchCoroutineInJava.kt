package app.base

import app.fullscreen.MediaLoadTask

class LaunchCoroutineInJava(private val activity: MediaLoadTask) {
    /**
     * This suspends until the task's invoke completes.
     */
    suspend operator fun invoke() {
        activity.invoke()
    }
}
