package websocket

import app.command.SendCommand
import app.json.convert.Bound
import app.monitor.HandlerRegistry
import com.sendbird.android.exception.SendbirdException

/**
 * The chat socket client: opens one socket at a time, with a user id and access token (left) or
 * a session key (right), sends commands over it and tells its listeners what happens to it.
 */
interface DbProvider : HandlerRegistry<WebSocketEventListener> {
    enum class ConnectionState {
        IDLE,
        CONNECTING,
        CONNECTED,
        CLOSED,
    }

    /** Opens a socket and returns its id. */
    @Throws(SendbirdException::class)
    fun connect(tokenOrKey: Bound<Pair<String, String?>, String>, customWsHostUrl: String?): String?

    fun startPingPong()

    fun disconnect()

    @Throws(SendbirdException::class)
    fun send(command: SendCommand)
}
