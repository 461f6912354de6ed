package app.util3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * MessageBus
 *
 * - Uses a BroadcastReceiver to relay broadcast messages (action, "message" extra).
 * - Delivers messages to the registered [onMessageHandler].
 */

object MessageBus {
    /**
     * The default does nothing, so messages received before a handler is assigned are dropped.
     */
    @JvmField
    var onMessageHandler: (Pair<String, String>) -> Unit = { (actionId, messageJson) ->

    }

    @JvmField
    val messageReceiver: BroadcastReceiver = MessageReceiver()

    private class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val actionId = intent?.action
            val messageJson = intent?.getStringExtra("message")
            // Broadcasts without an action or without a "message" string extra are ignored.
            if (actionId != null && messageJson != null) {
                onMessageHandler.invoke(Pair(actionId, messageJson))
            }
        }
    }
}
