/*
 * WebSocket client (RFC 6455 draft) that passes every text message to the manager as a "SOCKET"
 * message; open, close and error events are only logged.
 */
package app.ui.dialogs

import app.util3.AppLogger
import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake

class LiveRatesSocket(val manager: LiveRatesManager, serverUri: URI?) :
    WebSocketClient(serverUri, Draft_6455()) {

    override fun onOpen(handshakedata: ServerHandshake?) {
        AppLogger.logDebug("JF_LIVE_RATE_SOCKET", "onOpen")
    }

    override fun onMessage(s: String?) {
        // isSocket is false here, so handleMessage notifies the listener instead of opening yet
        // another socket.
        manager.handleMessage(s, "SOCKET", false)
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        AppLogger.logDebug("JF_LIVE_RATE_SOCKET", "onClose")
    }

    override fun onError(exception: Exception?) {
        AppLogger.logError("JF_LIVE_RATE_SOCKET", "onError: " + exception?.message)
    }
}
