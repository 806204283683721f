/*
 * Routes outgoing work for a chat connection. API requests run on a five-thread pool and socket
 * commands run on one thread, while lifecycle events passed to onEvent open or close the two
 * LatchGate queues that gate both paths. An API call goes through sendApiRequest, which may wait
 * on apiQueue, check for a session key and, on a session-expiration error, ask the session manager
 * for a refresh and resend if the key changed. A command goes through sendCommandIfLive, which
 * checks and waits on commandQueue before handing it to the socket handler, and failures may be
 * retried through the command's fallback on the API pool. Request ids live in a concurrent set
 * shared by these threads: added on dispatch, removed on failure or reset.
 */
package crypto

import app.chat.main.ApiClient
import app.chat.main.SessionInterface
import app.command.FallbackCommand
import app.command.ReceiveSBCommand
import app.command.SendCommand
import app.connection.ApiRequestType
import app.connection.ResultCallback
import app.connection.SocketEventHandler
import app.json.convert.ExecutorFactory
import app.json.convert.QueueOps
import app.json.convert.Response
import app.json.convert.TimestampTracker
import app.session3.SessionChangedResult
import app.session3.SessionErrorResult
import app.session3.SessionFailedResult
import app.session3.SessionRefreshResult
import com.sendbird.android.exception.SendbirdConnectionClosedException
import com.sendbird.android.exception.SendbirdConnectionRequiredException
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdNetworkException
import com.sendbird.android.message.BaseMessage
import com.google.gson.JsonObject
import app.command.AutoConnectEvent
import app.command.ClearEvent
import app.command.ConnectEvent
import app.command.LoginEvent
import app.command.PauseEvent
import app.command.ReconnectEvent
import app.command.ReconnectRequestEvent
import app.command.ResetEvent
import app.command.ResumeEvent
import app.events.CoroutineHost
import logging.Logger
import messaging.protocol.ApiRequest
import messaging.protocol.CommandEvent
import requests.TypedApiRequest
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/**
 * [RequestManager] dispatches API requests and socket commands and tracks pending request ids.
 *
 * @property context The context in which the requests are executed.
 * @property connectionManager Sends the commands and API requests.
 * @property sessionManager Handles session management for authenticated requests.
 * @property commandQueue Queue for managing socket commands. Defaults to a new [LatchGate].
 * @property apiQueue Queue for managing API requests. Defaults to a new [LatchGate].
 */
internal class RequestManager(
    private val context: ApiClient,
    private val connectionManager: SocketEventHandler,
    private val sessionManager: SessionInterface,
    private val commandQueue: LatchGate = LatchGate(context),
    private val apiQueue: LatchGate = LatchGate(context),
) : RequestQueue, CoroutineHost {

    /**
     * Five threads run API requests, requestApi callbacks and fallback commands, so up to five of
     * them can block at once on the network, on apiQueue or on a session refresh.
     */
    private val apiTaskExecutor = ExecutorFactory.newFixedPool(5, "rq-at")

    // single-thread executor for socket commands
    private val commandExecutor = ExecutorFactory.newSinglePool("rq-wt")

    /**
     * Caller threads, pool threads and onEvent all add, remove or clear ids here, and the
     * copy-on-write set lets them do so without extra locking; a duplicate id is stored once.
     */
    private val pendingRequestIds: MutableSet<String> = CopyOnWriteArraySet()

    /** Handler to reconnect when it is disconnected. */
    private var reconnectHandler: (() -> Unit)? = null

    /**
     * Set from a ResumeEvent's isLazy() and cleared by connect, reconnect, clear and reset events;
     * while it is true, sendCommandIfLive treats every command as non-lazy.
     */
    private var lazyConnectionPending: Boolean = false

    /**
     * apiQueue is opened at construction, so API requests need not wait for a connect event, while
     * commandQueue keeps whatever state LatchGate gives it until onEvent opens it.
     */
    init {
        TimestampTracker.recordTimestamp("rq1")
        apiQueue.isReady = true
        TimestampTracker.recordTimestamp("rq2")
    }

    /**
     * Adds a request ID to the set of pending requests.
     *
     * @param requestId The request ID to add.
     * @return `true` if the request ID was added successfully, `false` otherwise.
     */
    private fun addRequestId(requestId: String): Boolean {
        // add returns false when the id is already pending, but the log line is written either
        // way.
        val result = pendingRequestIds.add(requestId)
        Logger.dev("add requestId: %s", requestId)
        return result
    }

    /**
     * The handler is called only when the session manager reports a connection, a session key is
     * held and the client is in debug mode; in every other case the method does nothing.
     */
    private fun reconnectIfDisconnected() {
        Logger.dev("++ reconnectIfDisconnected(), isAvailableWebSocket=" + sessionManager.isConnected())
        if (!sessionManager.isConnected()) return
        if (sessionManager.hasSessionKey() && context.isDebugMode) {
            reconnectHandler?.invoke()
        }
    }

    /**
     * Removes a request ID from the set of pending requests.
     *
     * @param requestId The request ID to remove.
     * @return `true` if the request ID was removed successfully, `false` otherwise.
     */
    private fun removeRequestId(requestId: String): Boolean {
        // Returns false when the id was absent, for example after a ResetEvent has already cleared
        // the set.
        val result = pendingRequestIds.remove(requestId)
        Logger.dev("remove requestId: %s", requestId)
        return result
    }

    /**
     * Handles a failed sendbird exception by falling back to an alternative command if applicable.
     *
     * @param e The sendbird exception that occurred.
     * @param command The command that failed.
     * @param callback The callback to handle the result of the fallback.
     */
    private fun sendFallback(
        e: SendbirdException,
        command: SendCommand,
        callback: ResultCallback<ReceiveSBCommand>?,
    ) {
        Logger.dev("sendFallback. command: [" + command.commandType + "], fallback: " + command.handler + ", cause: " + e)

        val fallback = command.handler

        // A fallback runs only when the command carries a handler and the error code is in
        // BaseMessage.fallbackErrorCodes. The id is registered again so hasRequestId reports it
        // pending while the fallback runs on the API pool, which leaves the single command thread
        // free for later commands.
        if (fallback != null && e.code in BaseMessage.fallbackErrorCodes) {
            addRequestId(command.requestId)
            QueueOps.runOn(apiTaskExecutor) {
                runFallbackCommand(
                    fallback = fallback,
                    callback = callback,
                    cause = e,
                    manager = this,
                    reqCommand = command,
                )
            }
        } else {
            // Without a fallback, the original exception reaches the callback unchanged; with a
            // null callback the failure is dropped.
            callback?.onResult(Response.Failure(e))
        }
    }

    /**
     * Sends an API request and returns a response.
     *
     * @param request The API request to send.
     * @return A [Response] containing the result of the API request.
     */
    private fun sendApiRequest(request: ApiRequest): Response<JsonObject> {
        Logger.debug("sendApiRequest. isSessionKeyRequired: " + request.isSessionKeyRequired + ", hasSessionKey: " + sessionManager.hasSessionKey())
        if (!context.isReady || request.userId() != context.sessionId) {
            // Requests that report waitsForQueue pass through apiQueue.await(true) first, so how
            // long they block depends on LatchGate and the isReady flag set by onEvent.
            if (request.waitsForQueue()) {
                apiQueue.await(true)
            }

            // A request that needs a session key while none is held still goes out if it carries
            // its own Session-Key header and the session manager reports the session valid;
            // otherwise it fails with a connection-required error without touching the network.
            if (request.isSessionKeyRequired && !sessionManager.hasSessionKey()) {
                val requestHeaders = request.headers()
                if (requestHeaders["Session-Key"] == null || !sessionManager.isSessionValid()) {
                    val error = SendbirdConnectionRequiredException("Can't send a request (" + request.userId() + ") when the user is logged out.")
                    Logger.warn(error.message)
                    return Response.Failure(error)
                }
            }

            return try {
                val response = connectionManager.sendApiRequest(request, sessionManager.getSessionKey())
                Response.Success(response)
            } catch (ex: SendbirdException) {
                Logger.dev("api exception: $ex")
                // Only retryable requests that need a session key may trigger a refresh; every
                // other exception is returned as it is.
                if (request.isRetryable() && request.isSessionKeyRequired) {
                    if (!SendbirdException.isSessionExpirationError(ex.code)) {
                        Response.Failure(ex)
                    } else {
                        /**
                         * Below, session key has been expired.
                         */
                        val sessionRefreshResult: SessionRefreshResult? = try {
                            // get() blocks this thread until the refresh future completes; any
                            // exception from it, including interruption, becomes a
                            // SessionFailedResult with code 800502, so the when below always has a
                            // result to match.
                            sessionManager.requestSessionRefresh(ex.code).get()
                        } catch (exception: Exception) {
                            Logger.debug("handleSessionRefresh().get() error: $exception")
                            SessionFailedResult(SendbirdException(exception, 800502))
                        }
                        Logger.warn("Session key refreshed: $sessionRefreshResult")
                        // The error and failed cases return the refresh error rather than the
                        // original exception, so the caller sees why the refresh did not succeed.
                        when (sessionRefreshResult) {
                            null -> Response.Failure(ex)
                            is SessionChangedResult -> {
                                Logger.debug("Session key has been changed. Request api again")
                                // The recursive call resends with the new key; each further
                                // expiration triggers another refresh, so the depth is bounded
                                // only by how often refresh reports a changed key.
                                return sendApiRequest(request)
                            }
                            is SessionErrorResult -> Response.Failure(sessionRefreshResult.error)
                            is SessionFailedResult -> Response.Failure(sessionRefreshResult.error)
                        }
                    }
                } else {
                    Response.Failure(ex)
                }
            }
        } else {
            val error = SendbirdNetworkException("Mock internet failure when sending a request. (" + request.userId() + ")")
            Logger.warn(error.message)
            return Response.Failure(error)
        }
    }

    /**
     * Login and reconnect-request events open commandQueue, and every ConnectEvent opens apiQueue.
     * Login and auto-connect also fire a DEFAULT request, plus BACK_SYNC once the client is
     * initialized. completionHandler is called after every branch, including for events that match
     * none.
     */
    override fun onEvent(
        command: CommandEvent,
        completionHandler: () -> Unit,
    ) {
        if (command is ConnectEvent) {
            val isLogin = command is LoginEvent
            if (isLogin || command is ReconnectRequestEvent) {
                commandQueue.isReady = true
            }
            apiQueue.isReady = true
            lazyConnectionPending = false
            if (isLogin || command is AutoConnectEvent) {
                sendRequestAsync(TypedApiRequest(ApiRequestType.DEFAULT))
                if (context.isInitialized) {
                    sendRequestAsync(TypedApiRequest(ApiRequestType.BACK_SYNC))
                }
            }
        } else if (command is ReconnectEvent || command == ClearEvent || command is ResetEvent) {
            commandQueue.isReady = true
            apiQueue.isReady = true
            lazyConnectionPending = false
            // Only a reset drops all pending ids, releases commands blocked in commandQueue.await
            // and resets the connection handler; reconnect and clear just reopen both queues.
            if (command is ResetEvent) {
                pendingRequestIds.clear()
                commandQueue.releaseWaiters()
                connectionManager.reset()
            }
        } else if (command is PauseEvent) {
            // Pause closes apiQueue only; socket commands keep flowing through commandQueue.
            apiQueue.isReady = false
        } else if (command is ResumeEvent) {
            apiQueue.isReady = true
            // Resume reopens apiQueue, records whether the resume was lazy for sendCommandIfLive,
            // and evicts existing connections.
            lazyConnectionPending = command.isLazy()
            connectionManager.evictConnections()
        }
        completionHandler()
    }

    override fun sendRequestAsync(request: ApiRequest, requestId: String?): Future<Response<JsonObject>> {
        Logger.dev("send(request: " + request + "). requestId: " + requestId)
        reconnectIfDisconnected()
        if (requestId != null) {
            // The id is registered before the task is submitted, so hasRequestId is already true
            // when this method returns.
            addRequestId(requestId)
        }
        return apiTaskExecutor.submit(Callable { sendApiRequestAndForget(this, request, requestId) })
    }

    override fun sendRequestSync(request: ApiRequest): Response<JsonObject> {
        // Runs on the caller's thread, which may therefore block on apiQueue and on a session
        // refresh.
        return sendApiRequest(request)
    }

    override fun enqueueCommand(
        isLazy: Boolean,
        command: SendCommand,
        callback: ResultCallback<ReceiveSBCommand>?,
    ) {
        Logger.dev("Send: " + command.commandType + command.toJsonString() + " (lazy: " + isLazy + ")")
        // The single-thread executor runs commands in enqueue order, so one command waiting in
        // commandQueue.await holds up every command queued after it.
        commandExecutor.execute { sendCommandIfLive(this, isLazy, callback, command) }
    }

    override fun requestApi(
        request: ApiRequest,
        requestId: String?,
        callback: ResultCallback<JsonObject>?,
    ) {
        Logger.dev("Request: " + request.userId() + " (request: " + request + "). requestId: " + requestId)
        reconnectIfDisconnected()
        if (requestId != null) {
            addRequestId(requestId)
        }
        // The callback is invoked on a pool thread, not on the thread that called requestApi.
        QueueOps.runOn(apiTaskExecutor) {
            sendApiRequestWithCallback(
                manager = this,
                request = request,
                callback = callback,
                requestId = requestId,
            )
        }
    }

    override fun setReconnectHandler(handler: (() -> Unit)?) {
        reconnectHandler = handler
    }

    override fun hasRequestId(requestId: String): Boolean {
        return pendingRequestIds.contains(requestId)
    }

    companion object {
        private fun sendCommandIfLive(
            manager: RequestManager,
            isLazy: Boolean,
            callback: ResultCallback<ReceiveSBCommand>?,
            command: SendCommand,
        ) {
            // Worked example: isLazy true with no pending lazy connection gives lazy = true, so
            // the command may wait for the queue; isLazy true with lazyConnectionPending true
            // gives lazy = false, so a closed queue rejects the command at once.
            val lazy = !manager.lazyConnectionPending && isLazy
            // A non-lazy command on a closed commandQueue fails immediately; without a callback it
            // is dropped with no log.
            if (!lazy && !manager.commandQueue.isReady) {
                if (callback != null) {
                    val error = SendbirdConnectionClosedException("Trying to send a non-lazy command when commandQueue is not live.")
                    Logger.warn(error.message)
                    callback.onResult(Response.Failure(error))
                }
                return
            }

            manager.commandQueue.await(lazy)
            // Readiness is checked again after the wait because a reset releases waiters; this
            // failure goes through sendFallback, so the command's fallback may still deliver a
            // result.
            if (!manager.commandQueue.isReady) {
                val error = SendbirdConnectionRequiredException("CommandQueue is not live when trying to send a command.(" + command.toJsonString() + ")")
                manager.sendFallback(error, command, callback)
                return
            }

            // A command that needs a session key fails here when none is held, and unlike the
            // checks above it gets no fallback.
            if (command.sessionKeyRequired && !manager.sessionManager.hasSessionKey()) {
                if (callback != null) {
                    val error = SendbirdConnectionRequiredException("Connection is not setup properly when trying to send a command.(" + command.toJsonString() + ")")
                    Logger.warn(error.message)
                    callback.onResult(Response.Failure(error))
                }
            } else {
                manager.connectionManager.sendCommand(command) { response: Response<ReceiveSBCommand> ->
                    handleCommandResponse(callback, manager, command, response)
                }
            }
        }

        private fun handleCommandResponse(
            callback: ResultCallback<ReceiveSBCommand>?,
            manager: RequestManager,
            command: SendCommand,
            response: Response<ReceiveSBCommand>,
        ) {
            // Success is passed straight to the callback; failure is handed to sendFallback, which
            // may retry through the command's fallback.
            if (response is Response.Success) {
                callback?.onResult(response)
            } else if (response is Response.Failure) {
                manager.sendFallback(response.error, command, callback)
            }
        }

        private fun sendApiRequestAndForget(
            manager: RequestManager,
            request: ApiRequest,
            requestId: String?,
        ): Response<JsonObject> {
            // On success the id stays in the pending set; it is removed only when the request
            // fails.
            val response = manager.sendApiRequest(request)
            return when (response) {
                is Response.Success -> {
                    Response.Success(response.value.asJsonObject)
                }
                is Response.Failure -> {
                    if (requestId != null) {
                        manager.removeRequestId(requestId)
                    }
                    response
                }
            }
        }

        private fun sendApiRequestWithCallback(
            manager: RequestManager,
            request: ApiRequest,
            callback: ResultCallback<JsonObject>?,
            requestId: String?,
        ) {
            // Same outcome as sendApiRequestAndForget, but the result is delivered through the
            // callback instead of a Future.
            val response = manager.sendApiRequest(request)
            if (response is Response.Success) {
                callback?.onResult(Response.Success(response.value.asJsonObject))
            } else {
                if (requestId != null) {
                    manager.removeRequestId(requestId)
                }
                callback?.onResult(response)
            }
        }

        private fun runFallbackCommand(
            fallback: FallbackCommand,
            callback: ResultCallback<ReceiveSBCommand>?,
            cause: SendbirdException,
            manager: RequestManager,
            reqCommand: SendCommand,
        ) {
            try {
                val result = fallback.execute()
                // An ack-required result that lacks a request id gets prepareAckPayload before it
                // reaches the callback.
                if (result.commandType.isAckRequired() && result.requestId.isNullOrEmpty()) {
                    result.prepareAckPayload()
                }
                callback?.onResult(Response.Success(result))
            } catch (e: SendbirdException) {
                Logger.debug("fallback api exception: " + e + ", e cause: " + e.cause + ", cause: " + cause + ", networkConnected: " + manager.context.isNetworkConnected() + ", reqCommand: " + reqCommand)
                // remove request id from pending request set
                manager.removeRequestId(reqCommand.requestId)
                // When the fallback failed on an IOException while the client reports no network,
                // the callback gets the original command error; otherwise it gets the fallback's
                // own error.
                if (e.cause is IOException && !manager.context.isNetworkConnected()) {
                    // network connectivity exceptions
                    callback?.onResult(Response.Failure(cause, true))
                } else {
                    callback?.onResult(Response.Failure(e, true))
                }
            }
        }
    }
}
