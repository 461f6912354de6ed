package videocall

import app.base.BaseActivity
import app.videocall2.VideoCallActivityInjector

/**
 * Base for the video-call list screen: runs its component injection once, as soon as a context is
 * available.
 */
abstract class VideoCallActivity : BaseActivity() {
    private var injectedVideoCall = false

    override fun injectOnce() {
        if (!injectedVideoCall) {
            injectedVideoCall = true
            (generatedComponent() as VideoCallActivityInjector).javaClass
        }
    }
}
