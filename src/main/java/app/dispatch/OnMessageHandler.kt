package app.dispatch

import com.evravan.jewelflowpro.video_calling.ui.VideoCalling

/**
 * The call screen's handler for MessageBus: the (action, message) pair goes to DispatchLambda's
 * call-screen case, which already holds the handling.
 */
class OnMessageHandler(val activity: VideoCalling) : (Pair<String, String>) -> Unit {
    override fun invoke(message: Pair<String, String>) {
        DispatchLambda(activity, 8).invoke(message)
    }
}
