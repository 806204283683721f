/*
 * Listens to a web socket client and routes each incoming frame: parsed commands either settle a
 * pending ack in AckMap or go to the event dispatcher. Outgoing commands go through sendCommand,
 * which registers ack-required ones before writing them to the socket. On a socket close or
 * failure it fails the pending acks flagged for cancellation and evicts HTTP connections. reset
 * also cancels in-flight HTTP calls and fails every pending ack. HTTP requests pass straight
 * through to apiClient.
 */
package app.connection

import com.sendbird.android.exception.SendbirdException
import com.google.gson.JsonObject
import app.command.ErrorCommand
import app.command.LoginCommand
import app.command.ReceiveSBCommand as ReceivedCommand
import app.command.SendCommand
import app.chat.main.ApiClient as ChatContext
import app.events.EventDispatcher
import logging.LogCategory
import logging.LogLevel
import logging.Logger
import messaging.protocol.ApiRequest
import messaging.protocol.CommandParser
import app.json.convert.TimestampTracker
import websocket.DbProvider as WebSocketClient
import websocket.WebSocketEventListener

class SocketEventHandler(
    private val context: ChatContext,
    private val apiClient: ApiClient,
    private val wsClient: WebSocketClient,
    private val eventDispatcher: EventDispatcher,
    private val commandFactory: CommandParser
) : WebSocketEventListener {
    /**
     * Created on first use, by the first sent command or received frame that reaches it.
     */
    private val ackMap: AckMap by lazy { AckMap(context) }

    init {
        TimestampTracker.recordTimestamp("cr1")
        // Registers itself in the constructor, so socket events can arrive as soon as the object
        // exists.
        wsClient.register(this)
        TimestampTracker.recordTimestamp("cr2")
    }

    private fun logSocketReceive(command: ReceivedCommand, payload: String) {
        // A login success gets its own summary, built from the user and auth info instead of the
        // raw payload.
        if (command is LoginCommand.LoginSuccessCommand) {
            val logString = "user=${command.user}, connectionConfig=${command.authInfo}, appInfo=${command.user}"
            Logger.logLowestLevel(
                LogCategory.CONNECTION,
                LogLevel.DEBUG to "Socket receive: LOGI: {${logString})",
                LogLevel.INTERNAL to "LOGI succeeded(command: ${command.payload})"
            )
        } else {
            Logger.logLowestLevel(
                LogCategory.CONNECTION,
                LogLevel.DEBUG to "Socket receive: $payload",
                LogLevel.DEV to "Socket command parsed to (command: ${command::class.java.simpleName})",
            )
        }
    }

    override fun onConnectionClosed(webSocketId: String, willReconnect: Boolean, exception: SendbirdException) {
        ackMap.onSocketDisconnected()
        evictConnections()
    }

    override fun onConnected(webSocketId: String) {
        // no-op
    }

    override fun onMessage(webSocketId: String, payload: String) {
        // parse failures are ignored
        val command = commandFactory.parseCommand(payload) ?: return

        Logger.dev("Recv: ${command.commandType.name + command.payload}")
        logSocketReceive(command, payload)

        if (command is ErrorCommand) {
            // An error carrying a request id fails that pending ack. Error commands are never
            // dispatched as events, with or without an id.
            val requestId = command.requestId
            if (requestId != null) {
                ackMap.onError(requestId, command.exception)
            }
        }
        else {
            // For ack-required commands, a match in ackMap short-circuits, so the request queue is
            // asked only when no pending ack took the command. Commands that need no ack are never
            // treated as handled here.
            val ackHandled = command.commandType.isAckRequired() && (ackMap.ackReceived(command) || context.requestQueue.hasRequestId(command.requestIdInPayload))
            Logger.dev("command: [${command.commandType}]: ackHandled=$ackHandled, ${context.requestQueue.hasRequestId(command.requestIdInPayload)}")

            if (!ackHandled) {
                // Unhandled commands reach the dispatcher only when isDebugMode is set or the
                // command is a LoginCommand; all others are discarded.
                if (context.isDebugMode || command is LoginCommand) {
                    eventDispatcher.dispatch(command)
                } else {
                    Logger.dev("Discard the command[${command::class.java.simpleName}] because app is in background")
                }
            }
        }
    }

    override fun onConnectionFailed(webSocketId: String, willReconnect: Boolean, exception: SendbirdException) {
        // Handled the same as a close: whether or not a reconnect follows, flagged acks fail and
        // pooled HTTP connections are evicted.
        ackMap.onSocketDisconnected()
        evictConnections()
    }

    /**
     * Stops HTTP calls and connections first, then fails every pending ack, whatever its
     * requiresAck flag.
     */
    fun reset() {
        apiClient.cancelAll()
        apiClient.evictConnections()
        ackMap.cancelAll()
    }

    fun evictConnections() {
        apiClient.evictConnections()
    }

    fun sendApiRequest(request: ApiRequest, sessionKey: String?): JsonObject {
        return apiClient.send(request, sessionKey)
    }

    internal fun sendCommand(command: SendCommand, handler: ResultCallback<ReceivedCommand>?) {
        // The entry is registered before the write, so an ack that arrives quickly still finds it.
        // Commands without an id or a handler are sent with nothing waiting for a reply.
        if (command.commandType.isAckRequired() && command.hasRequestId() && handler != null) {
            ackMap.add(command, handler)
        }

        try {
            wsClient.send(command)
        } catch (e: SendbirdException) {
            // Fails the entry added above; if none was added, onError finds nothing and the
            // exception goes no further.
            ackMap.onError(command.requestId, e)
        }
    }
}
