package videocall

import app.base.BaseActivity
import app.videocall2.VideoCallActivityInjector

/**
 * Base for the video-call list screen: runs its component injection once, as soon as a context is
 * available.
 */
abstract class VideoCallActivity : BaseActivity() {
    private var injectedVideoCall = false

    init {
        addOnContextAvailableListener { inject() }
    }

    fun inject() {
        if (!injectedVideoCall) {
            injectedVideoCall = true
            (t() as VideoCallActivityInjector).javaClass
        }
    }
}
