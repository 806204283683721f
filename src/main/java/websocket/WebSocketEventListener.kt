package websocket

import com.sendbird.android.exception.SendbirdException

/**
 * What the chat socket client tells its listeners, each time naming the socket by the id that
 * its connect call returned.
 */
interface WebSocketEventListener {
    fun onConnected(webSocketId: String)

    fun onMessage(webSocketId: String, payload: String)

    fun onConnectionFailed(webSocketId: String, willReconnect: Boolean, exception: SendbirdException)

    fun onConnectionClosed(webSocketId: String, willReconnect: Boolean, exception: SendbirdException)
}
