/*
 * Manages one OkHttp WebSocket connection and turns its callbacks into events for registered
 * listeners. connect() builds a URL and auth header, opens a socket and tags it with a random UUID
 * in the webSocketIds map. Listener callbacks look that ID up and compare it with the current
 * socket's ID, so events from a replaced socket are told apart and never change the live
 * connection. Text frames are split on newlines, binary frames are gunzipped, and every broadcast
 * is queued on one executor rather than run on the OkHttp callback thread. connectionState and
 * disconnectCalled are shared by connect(), disconnect(), the callbacks and the Pinger;
 * disconnectCalled decides the canReconnect flag sent with each close or failure event.
 */
package websocket

import app.chat.main.ApiClient
import app.command.SendCommand
import app.connection.Pinger
import app.json.convert.Bound
import app.json.convert.ExecutorFactory
import app.json.convert.appendIfNotNull
import app.json.convert.defaultEndpoint
import app.json.convert.gunzipToString
import app.monitor.HandlerRegistry
import app.monitor.ListenerBroadcaster
import com.sendbird.android.exception.SendbirdConnectionClosedException
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdNetworkException
import crypto.HandshakeUtils
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import logging.LogCategory
import logging.LogLevel
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * Listener add and remove calls are delegated to broadcaster, and the post methods below broadcast
 * to whatever it holds.
 */
internal class WebSocketClientImpl(
        private val context: ApiClient,
        private val broadcaster: ListenerBroadcaster<WebSocketEventListener> = ListenerBroadcaster(false),
) : DbProvider, HandlerRegistry<WebSocketEventListener> by broadcaster {
    /**
     * The current socket. Only connect() sets it, and closeCurrentSocket() clears it. send() reads
     * it, and the callbacks compare their socket's ID against it.
     */
    var webSocket: WebSocket? = null
        private set

    /**
     * Holds text that has arrived without a trailing newline across onMessage calls.
     * StringBuffer's methods are synchronized.
     */
    private val messageBuffer = StringBuffer()
    /**
     * Every post method hands its broadcast to this executor instead of calling listeners
     * directly.
     */
    private val executor: ExecutorService = ExecutorFactory.newSinglePool("wsci-d")
    /**
     * Set to true by disconnect() and back to false by each connect(). It is negated into
     * canReconnect, so events that follow an explicit disconnect report false.
     */
    private val disconnectCalled: AtomicBoolean = AtomicBoolean(false)

    /**
     * Built lazily once. A read timeout of 0 turns off OkHttp's read timeout, so a quiet
     * long-lived socket is not dropped; liveness is left to the Pinger. connect() derives a client
     * from this one per call and reapplies the current connectTimeout.
     */
    private val client by lazy {
        OkHttpClient.Builder().run {
            connectTimeout(context.dispatcher.connectTimeout, TimeUnit.MILLISECONDS)
            readTimeout(0, TimeUnit.MILLISECONDS)
            proxySelector(FallbackProxySelector())
            build()
        }
    }
    /**
     * connect() reads this to refuse a second connect while CONNECTING or CONNECTED, and
     * disconnect() reads it to skip when already CLOSED.
     */
    private val connectionState: AtomicReference<DbProvider.ConnectionState>
        = AtomicReference(DbProvider.ConnectionState.IDLE)

    /**
     * The Pinger sends through send(). On a pong timeout it looks up the current socket's ID and
     * reports a failure the same way onFailure does. If there is no socket or no ID, it only logs.
     */
    private val pingPongManager: Pinger by lazy {
        Pinger(
                context,
                context.cache.pingInterval,
                context.cache.pongTimeout,
                ::send,
                { e: SendbirdException ->
                    val webSocketId: String? = webSocket?.let { webSocketIds[it] }
                    if (webSocketId == null) {
                        Logger.dev("onPongTimedOut(webSocket: $webSocket). Cannot find the webSocket ID.")
                    } else {
                        postError(
                                webSocketId = webSocketId,
                                canReconnect = !disconnectCalled.get(),
                                e = e
                        )
                    }
                }
        )
    }

    /**
     * Does nothing when there is no socket, and the state is then left as it is. The socket's ID
     * entry is kept, so its later onClosed or onFailure callback can still find it.
     */
    private fun closeCurrentSocket() {
        Logger.debug(LogCategory.CONNECTION, ">> WebSocketClientImpl::closeCurrentSocket(). socket: $webSocket")
        val socket = webSocket ?: return
        
        pingPongManager.stop()
        closeSocket(socket)
        
        webSocket = null
        
        connectionState.set(DbProvider.ConnectionState.CLOSED)
    }

    /**
     * Starts a normal close with code 1000, and always calls cancel in finally, even if close
     * throws. This tears the socket down at once instead of waiting for the close handshake.
     */
    private fun closeSocket(webSocket: WebSocket) {
        Logger.dev("closeSocket(webSocket: $webSocket, webSocketId: ${webSocket.getWebSocketId()}")
        try {
            webSocket.close(1000, "")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            webSocket.cancel()
        }
        
        Logger.dev("closeSocket(webSocket: $webSocket) finished.")
    }

    /**
     * A Left holds a pair of (userId, token), the same pair createWebSocket reads the userId from;
     * a null token leaves the request without an auth header. A Right's string goes into the
     * SENDBIRD-WS-AUTH header.
     */
    private fun applyAuth(builder: Request.Builder, tokenOrKey: Bound<Pair<String, String?>, String>): Request.Builder {
        var b = builder
        when (tokenOrKey) {
            is Bound.Left -> {
                val token = tokenOrKey.value.second ?: return b

                b = builder.header("SENDBIRD-WS-TOKEN", token) ?: builder
            }
            is Bound.Right -> b = builder.header("SENDBIRD-WS-AUTH", tokenOrKey.value)
        }
        return b
    }

    /**
     * Appends "/?p=Android" and then "&"-joined parameters. Optional parameters are skipped when
     * null, and uikit_config is added only when the flag is true.
     */
    private fun createUrl(base: String, urlParams: ConnectionUrlParams): StringBuilder {
        val url = StringBuilder(base)
        url.append("/?p=Android")
        url.append("&pv=" + context.osVersion)
        url.append("&sv=" + context.version)
        url.append("&ai=" + context.appId)
        url.appendIfNotNull(urlParams.apiVersion) { "&av=$it" }
        url.append("&SB-User-Agent=" + urlParams.userAgent)
        url.append("&include_extra_data=" + urlParams.includeExtraData)
        url.appendIfNotNull(urlParams.sdkUserAgent) { "&SB-SDK-User-Agent=$it" }
        url.appendIfNotNull(urlParams.userId) { "&user_id=$it" }
        url.append("&active=" + urlParams.active)
        url.appendIfNotNull(urlParams.expiringSession) { "&expiring_session=$it" }
        url.append("&include_poll_details=1")
        url.appendIfNotNull(urlParams.useLocalCache) { "&use_local_cache=$it" }
        url.append("&pmce=" + context.compression.code)

        if (urlParams.uikitConfig) {
            url.append("&uikit_config=1")
        }

        return url
    }

    /**
     * Builds the handshake Request rather than a socket. Any exception is rethrown as a
     * SendbirdException with code 800110, which connect()'s catch block handles.
     */
    @Throws(SendbirdException::class)
    private fun createWebSocket(
            tokenOrKey: Bound<Pair<String, String?>, String>,
            wsHost: String
    ): Request {
        Logger.verbose(LogCategory.CONNECTION, "++ wsHost : $wsHost")
        return try {
            val userId = tokenOrKey.left?.first
            val urlParams = ConnectionUrlParams(context, userId)
            val connectUrl = createUrl(wsHost, urlParams).toString()

            logConnectUrl(urlParams, connectUrl)

            with(Request.Builder()
                    .header("User-Agent", "Jand/${context.version}")
                    .header("Request-Sent-Timestamp", System.currentTimeMillis().toString())
                    .run { applyAuth(this, tokenOrKey) }
            ) {
                url(connectUrl)
                build()
            }
        } catch (e: Exception) {
            throw SendbirdException(e, 800110)
        }
    }

    private fun logConnectUrl(urlParams: ConnectionUrlParams, connectUrl: String) = Logger.logLowestLevel(
            LogCategory.CONNECTION,
            LogLevel.DEBUG to "Socket connect url: $urlParams",
            LogLevel.INTERNAL to "Socket connect url: $connectUrl"
    )

    /**
     * Fails at once when appId is empty. While a connection is already pending or open, it returns
     * the existing socket's ID instead of opening another one.
     */
    @Synchronized
    @Throws(SendbirdException::class)
    override fun connect(tokenOrKey: Bound<Pair<String, String?>, String>, customWsHostUrl: String?): String? {
        Logger.logLowestLevel(
                LogCategory.CONNECTION,
                LogLevel.DEBUG to "connect(userId: ${tokenOrKey.left?.first}, customWsHostUrl: $customWsHostUrl)",
                LogLevel.INTERNAL to "connect(userId: $tokenOrKey, customWsHostUrl: $customWsHostUrl)"
        )

        if (context.appId.isEmpty()) {
            throw SendbirdException("Application ID is not set. Initialize SendbirdChat class.", 800100)
        }
        if (connectionState.get() == DbProvider.ConnectionState.CONNECTING
            || connectionState.get() == DbProvider.ConnectionState.CONNECTED) {
            Logger.debug(LogCategory.CONNECTION,
                "connect() abort connection request. current connectionState: ${connectionState.get()}")
            return webSocket?.getWebSocketId()
        }

        // connectTimeout is read again on each call, so a changed dispatcher value takes effect on
        // the next connect.
        val client_ = client.newBuilder()
                .connectTimeout(context.dispatcher.connectTimeout, TimeUnit.MILLISECONDS)
                .build()

        // The state and the flag are set before the socket exists. A second call arriving after
        // this point returns early.
        connectionState.set(DbProvider.ConnectionState.CONNECTING)
        disconnectCalled.set(false)
        
        // This ID is returned to the caller and carried by every event for this socket, so
        // listeners can match events to a connect call.
        val webSocketId = UUID.randomUUID().toString()
        try {
            // The callbacks enter this same lock before reading IDs. Holding it until
            // setWebSocketId and the field assignment finish means onOpen or onFailure for the new
            // socket cannot run too early and find no ID or a stale current socket.
            synchronized(lock) {
                closeCurrentSocket()

                val wsHost = customWsHostUrl.defaultEndpoint(context.appId)
                val socket = client_.newWebSocket(
                        createWebSocket(tokenOrKey, wsHost),
                        webSocketListener
                )

                Logger.dev("WebSocket instance has been created[$socket]. ID = $webSocketId")

                socket.setWebSocketId(webSocketId)
                this.webSocket = socket
            }
        } catch (e: SendbirdException) {
            Logger.debug("makeRequest exception: " + e.message)
            connectionState.set(DbProvider.ConnectionState.CLOSED)
            throw e
        }
        return webSocketId
    }

    /**
     * connect() does not start the Pinger, so callers start it through this method.
     */
    override fun startPingPong() {
        pingPongManager.start()
    }

    /**
     * Sets the flag before closing, so the onClosed or onFailure that follows reports canReconnect
     * as false.
     */
    @Synchronized
    override fun disconnect() {
        Logger.debug(LogCategory.CONNECTION,"Socket disconnect()")
        
        if (connectionState.get() == DbProvider.ConnectionState.CLOSED) {
            Logger.debug(LogCategory.CONNECTION,"++ socket is already disconnected()")
            return
        }

        disconnectCalled.set(true)
        closeCurrentSocket()
    }

    private val lock = Any()

    private val webSocketListener = object : WebSocketListener() {
        // Each frame marks the Pinger active. Frames from a socket whose ID entry is gone are
        // dropped, and gunzipping happens on the executor.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            pingPongManager.onActive()

            val webSocketId = webSocket.getWebSocketId()
            if (webSocketId == null) {
                Logger.dev("onMessage(webSocket: $webSocket, bytes). WebSocketId is null.")
                return
            }

            postBytes(
                webSocketId,
                bytes.toByteArray(),
            )
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            pingPongManager.onActive()

            val webSocketId = webSocket.getWebSocketId()
            if (webSocketId == null) {
                Logger.dev("onMessage(webSocket: $webSocket, text). WebSocketId is null.")
                return
            }

            // Example: "a\nb" posts "a" and keeps "b"; a later "c\n" then posts "bc" and leaves
            // the buffer empty.
            messageBuffer.append(text)

            // Parse the message.
            // Only newline-terminated messages are passed on; the rest stays buffered.
            var message: String
            var idx: Int
            // idx is assigned inside the condition through also, and the newline itself is removed
            // together with the message.
            while (messageBuffer.indexOf("\n").also { idx = it } >= 0) {
                message = messageBuffer.substring(0, idx)
                messageBuffer.delete(0, idx + 1)
                postMessage(webSocketId, message)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // Waits until a running connect() has registered its socket.
            synchronized(lock) {}
            Logger.logLowestLevel(
                    LogCategory.CONNECTION,
                    LogLevel.DEBUG to "Socket closed",
                    LogLevel.DEV to "WebSocketClient[${System.identityHashCode(this)}] onFailed - disconnectCalled=${disconnectCalled.get()}, $t, $response"
            )

            // A null ID means this socket's final callback has already run, so nothing is posted.
            val webSocketId = webSocket.getWebSocketId()
            if (webSocketId == null) {
                Logger.dev("onFailure(webSocket: $webSocket) Cannot find the webSocketId")
                return
            }

            val currentWebSocketId = this@WebSocketClientImpl.webSocket?.getWebSocketId()

            Logger.dev("onFailure(webSocket: $webSocket, currentWebSocketId: $currentWebSocketId, triggeredWebSocketId : $webSocketId)")

            // Only the current socket is torn down here. A failure from a replaced socket is still
            // posted with its own ID, but it leaves the live connection alone.
            if (currentWebSocketId == webSocketId) {
                closeCurrentSocket()
            }

            // onFailure is the last callback for this socket, so its ID entry is released here.
            webSocket.setWebSocketId(null)

            // A pong timeout is reported through this same onConnectionFailed path.
            postError(
                    webSocketId = webSocketId,
                    canReconnect = !disconnectCalled.get(),
                    e = SendbirdNetworkException("Socket onFailure() called by $t", t)
            )
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // Waits until a running connect() has registered its socket.
            synchronized(lock) {}
            Logger.logLowestLevel(
                    LogCategory.CONNECTION,
                    LogLevel.DEBUG to "Socket closed",
                    LogLevel.DEV to "WebSocketClient[${System.identityHashCode(this)}] onClosed(code: $code, reason: $reason) - disconnectCalled=${disconnectCalled.get()}"
            )

            val webSocketId = webSocket.getWebSocketId()
            if (webSocketId == null) {
                Logger.dev("onClosed(webSocket: $webSocket) Cannot find the webSocketId")
                return
            }

            val currentWebSocketId = this@WebSocketClientImpl.webSocket?.getWebSocketId()
            
            Logger.dev("onClosed(webSocket: $webSocket, currentWebSocketId: $currentWebSocketId, triggeredWebSocketId : $webSocketId)")
            
            if (currentWebSocketId == webSocketId) {
                closeCurrentSocket()
            }

            // onClosed is the last callback for this socket, so its ID entry is released here.
            webSocket.setWebSocketId(null)

            // Unlike onFailure, this posts onConnectionClosed, and the close code is included in
            // the message.
            postDisconnect(
                    webSocketId = webSocketId,
                    canReconnect = !disconnectCalled.get(),
                    e = SendbirdException("WS connection closed by server. $code", 800200)
            )
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            // Waits until a running connect() has registered its socket.
            synchronized(lock) {}
            Logger.dev("onOpen instance : ${this@WebSocketClientImpl}")

            val webSocketId = webSocket.getWebSocketId()
            if (webSocketId == null) {
                Logger.dev("onOpen() Cannot find the webSocketId")
                return
            }

            val currentWebSocketId = this@WebSocketClientImpl.webSocket?.getWebSocketId()
            
            // Only the current socket moves the state to CONNECTED and notifies listeners. A
            // socket that opens after it has been replaced is closed without any event, and its ID
            // is released later in onClosed or onFailure.
            if (webSocketId == currentWebSocketId) {
                connectionState.set(DbProvider.ConnectionState.CONNECTED)

                // The handshake is used only to log the TLS version and does not affect the
                // connection.
                val handshake = HandshakeUtils.handshake(response)
                if (handshake != null) {
                    val tlsVersion = HandshakeUtils.tlsVersionJavaName(handshake)
                    Logger.debug(LogCategory.CONNECTION, "Socket opened: TLS version = $tlsVersion")
                }
                notifyConnected(webSocketId)
                return
            }

            closeSocket(webSocket)
        }
    }

    @Throws(SendbirdException::class)
    override fun send(command: SendCommand) {
        val stringToSend = command.toPacketString()
        Logger.debug(LogCategory.CONNECTION, "Socket send: $stringToSend")
        // A local copy is taken so that a concurrent closeCurrentSocket() cannot null the field
        // between the check and the send.
        val socket = webSocket
        if (socket == null) {
            throw SendbirdConnectionClosedException(
                "Websocket null when trying to send a command $command.",
            )
        }

        // Exceptions thrown while sending are rethrown as a SendbirdException with code 800210.
        try {
            socket.send(stringToSend)
        } catch (e: Exception) {
            throw SendbirdException(e, 800210)
        }
    }

    /**
     * Maps each socket instance to its ID. connect() adds the entry, and onFailure or onClosed
     * removes it. A missing entry makes every callback for that socket return early.
     */
    private val webSocketIds = ConcurrentHashMap<WebSocket, String>()

    /**
     * These are member extensions, so they read and write this instance's map and can only be
     * called within its scope.
     */
    fun WebSocket.getWebSocketId(): String? {
        return webSocketIds[this]
    }

    fun WebSocket.setWebSocketId(webSocketId: String?) {
        if (webSocketId == null) {
            webSocketIds.remove(this)
        } else {
            webSocketIds[this] = webSocketId
        }
    }

    /**
     * This method and the four below queue their broadcast on the executor and return immediately.
     */
    private fun postDisconnect(webSocketId: String, canReconnect: Boolean, e: SendbirdException) = executor.execute {
        broadcaster.broadcast { onConnectionClosed(webSocketId, canReconnect, e) }
    }

    private fun postError(webSocketId: String, canReconnect: Boolean, e: SendbirdException) = executor.execute {
        broadcaster.broadcast { onConnectionFailed(webSocketId, canReconnect, e) }
    }

    private fun postMessage(webSocketId: String, payload: String) = executor.execute {
        broadcaster.broadcast { onMessage(webSocketId, payload) }
    }

    private fun postBytes(webSocketId: String, bytes: ByteArray) = executor.execute {
        // A null result from gunzipping drops the frame without notifying listeners.
        val payload = bytes.gunzipToString() ?: return@execute
        broadcaster.broadcast { onMessage(webSocketId, payload) }
    }

    private fun notifyConnected(webSocketId: String) = executor.execute {
        broadcaster.broadcast { onConnected(webSocketId) }
    }

    /**
     * Delegates to the system default selector. When there is no default, it returns null or it
     * throws, a direct connection (NO_PROXY) is used, so OkHttp always gets a non-null list.
     */
    class FallbackProxySelector : ProxySelector() {
        override fun select(uri: URI?): MutableList<Proxy> {
            val proxies = try {
                val list = ProxySelector.getDefault()?.select(uri)

                list ?: mutableListOf(Proxy.NO_PROXY)
            } catch (e: Exception) {
                mutableListOf(Proxy.NO_PROXY)
            }
            return proxies
        }

        /**
         * Forwards failures to the default selector only when one is set.
         */
        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
            ProxySelector.getDefault()?.connectFailed(uri, sa, ioe)
        }
    }
}
