/*
 * Runs a user's connection lifecycle as a state machine. Websocket callbacks, app events, timer
 * expiries and public calls are each queued on the single stateExecutor and handed to whatever
 * DimensionCalculator is current. States call back into this manager to open or close the socket
 * through the DbProvider, start timers, broadcast to SessionState listeners and changeState.
 * changeState swaps the AtomicReference and sends the matching event to EventDispatcher. Each
 * connect stores the websocket id that wsClient returns, so callbacks from older sockets are
 * dropped. Once destroy has run, it unsubscribes, disconnects, cancels timers and shuts both
 * executors, so later calls cannot be served.
 */
package connection

import app.monitor.ListenerBroadcaster
import app.chat.main.ApiClient
import app.chat.main.SessionInterface
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.internal.stats.StatsCollector
import messaging.protocol.CommandEvent
import app.events.CoroutineHost
import app.events.EventDispatcher
import app.command.ClearEvent
import app.command.LoginEvent
import app.command.ReconnectEvent
import app.command.ReconnectRequestEvent
import app.command.ResetEvent
import app.command.ResumeEvent
import app.command.SessionConnectEvent
import handler.ConnectHandler
import handler.DisconnectHandler
import handler.SessionState
import java.util.concurrent.atomic.AtomicReference
import app.lifecycle.BackgroundDisconnectEvent
import app.lifecycle.BackgroundEvent
import app.lifecycle.ConnectEvent
import app.lifecycle.StateRefreshEvent
import logging.Logger
import app.command.LoginCommand
import state.ConnectingState
import state.DimensionCalculator
import state.DisconnectedState
import state.InitialState
import state.LoggedInState
import state.ReconnectingState
import state.ResetState
import state.ResumingState
import app.user.CurrentUserManager
import app.json.convert.Bound
import app.json.convert.ExecutorFactory
import app.json.convert.RetryTimer
import app.json.convert.formatToString
import app.json.convert.safeExecute
import app.json.convert.safeSubmit
import websocket.DbProvider
import websocket.WebSocketEventListener

/**
 * Registers its websocket listener on wsClient as soon as it is built; destroy is the matching
 * step that unregisters it.
 */
class ConnectionStateManager constructor(
    private val sendbirdContext: ApiClient,
    private val userId: String,
    private val eventDispatcher: EventDispatcher,
    private val wsClient: DbProvider,
    private val currentUserManager: CurrentUserManager,
    private val sessionInterface: SessionInterface,
    statCollector: StatsCollector,
    private val broadcaster: ListenerBroadcaster<SessionState>
) : ChangePasswordViewModel, CoroutineHost {
    /**
     * Holds the one pending state timeout; startStateTimer cancels any older one before replacing
     * it, and its expiry is routed to the state that is current when it fires.
     */
    private var stateTimer: RetryTimer? = null
    /**
     * Holds the pending background timer, cleared by a BackgroundDisconnectEvent, by a new
     * startBackgroundTimer call or by destroy.
     */
    private var backgroundTimer: RetryTimer? = null

    /**
     * 현재 WebSocket 의 id. 다른 id 에서 온 이벤트는 무시한다.
     * */
    private var currentWebSocketId: String? = null

    /**
     * AtomicReference lets threads outside stateExecutor read the latest state. Only changeState
     * replaces it.
     */
    private val currentState = AtomicReference<DimensionCalculator>(InitialState)
    /**
     * Every state method is invoked from tasks on this pool, so transitions never run at the same
     * time as each other.
     */
    private val stateExecutor = ExecutorFactory.newSinglePool("csm-e")

    // Handler 는 별도의 스레드에서 처리
    private val callbackExecutor = ExecutorFactory.newSinglePool("csm-he")
    /**
     * Shared with the states through getStatTracker; tryConnect and tryReconnect start its timing
     * and login commands end it.
     */
    private val statTracker = WebSocketStatTracker(sendbirdContext, statCollector)

    /**
     * Filled by connect before its task is queued, so the later tryConnect reads the new access
     * token and host.
     */
    private var connectInfo: BaseDataSource =
        BaseDataSource()

    private val wsEventListener = object : WebSocketEventListener {
        override fun onConnectionFailed(webSocketId: String, isPrimary: Boolean, e: SendbirdException) {
            // Callbacks from a socket opened by an earlier attempt would otherwise drive the
            // current state, so any id mismatch is logged and dropped.
            if (currentWebSocketId != webSocketId) {
                Logger.dev("onError() discarded because webSocketId is different. (current: $currentWebSocketId, triggered: $webSocketId)")
                return
            }
            // Only failures of the primary connection reach the state machine.
            if (!isPrimary) {
                return
            }

            stateExecutor.safeExecute { currentState.get().onWebSocketFailed(this@ConnectionStateManager, e) }
        }

        override fun onConnected(webSocketId: String) {
            if (currentWebSocketId != webSocketId) {
                Logger.dev("onOpened() discarded because webSocketId is different. (current: $currentWebSocketId, triggered: $webSocketId)")
                return
            }

            stateExecutor.safeExecute { currentState.get().onWebSocketOpened(this@ConnectionStateManager) }
        }

        override fun onMessage(webSocketId: String, payload: String) {
        }

        override fun onConnectionClosed(webSocketId: String, isPrimary: Boolean, e: SendbirdException) {
            if (currentWebSocketId != webSocketId) {
                Logger.dev("onClosed() discarded because webSocketId is different. (current: $currentWebSocketId, triggered: $webSocketId)")
                return
            }

            // As with failures, a non-primary close is ignored.
            if (!isPrimary) {
                return
            }

            stateExecutor.safeExecute { currentState.get().onWebSocketClosed(this@ConnectionStateManager) }
        }
    }

    init {
        wsClient.register(wsEventListener)
    }

    /**
     * Each branch only queues work or starts a timer, so completionHandler runs before the state
     * has handled the event; unmatched command types are ignored but still completed.
     */
    override fun onEvent(command: CommandEvent, completionHandler: () -> Unit) {
        when (command) {
            is LoginCommand -> {
                // The login result is recorded on the calling thread, before the state handles it,
                // so the elapsed time ends when the command arrives.
                statTracker.reportEvent(command)
                stateExecutor.safeExecute {
                    currentState.get().onLogiReceived(this@ConnectionStateManager, command)
                }
            }

            is BackgroundDisconnectEvent -> {
                // Cancelling first keeps the background timer from firing a second expiry after
                // the state has already handled the disconnect.
                backgroundTimer?.cancel(true)
                backgroundTimer = null

                stateExecutor.safeExecute { currentState.get().onBackgroundDisconnectEvent(this@ConnectionStateManager) }
            }

            is BackgroundEvent -> {
                startBackgroundTimer()
            }

            is ConnectEvent -> {
                stateExecutor.safeExecute {
                    currentState.get().onConnectEvent(this@ConnectionStateManager, sendbirdContext.isDebugMode)
                }
            }

            is StateRefreshEvent -> {
                stateExecutor.safeExecute { currentState.get().onStateRefreshEvent(this@ConnectionStateManager) }
            }
        }

        completionHandler()
    }

    override fun tryDisconnect() {
        Logger.debug("tryDisconnect")
        wsClient.disconnect()
    }

    @Synchronized
    fun connect(userId: String?, sessionKey: String?, connectId: String, handler: ConnectHandler?) {
        connectInfo.update(userId, sessionKey)
        stateExecutor.safeExecute {
            val state = currentState.get()
            Logger.dev("[$connectId] CSM.connect() called. currentState=$state")
            state.connect(this, handler)
        }
    }

    fun destroy() {
        Logger.dev("ConnectionStateManager destroy called")
        eventDispatcher.unsubscribe(this)

        wsClient.unregister(wsEventListener)
        wsClient.disconnect()
        stateTimer?.cancel(true)
        stateTimer = null
        backgroundTimer?.cancel(true)
        backgroundTimer = null
        stateExecutor.shutdown()
        callbackExecutor.shutdown()
    }

    fun logout(
        logoutReason: DisconnectReason = DisconnectReason.NORMAL,
        handler: DisconnectHandler?
    ) {
        // The ?.get() blocks the caller until the state's logout task has finished, whenever
        // safeSubmit returns a future.
        stateExecutor.safeSubmit { currentState.get().logout(this, logoutReason, handler) }?.get()
    }

    fun notifyStateChange(
        currentState: DimensionCalculator,
        destinationState: DimensionCalculator
    ) {
        // Maps a transition to one event, chosen by destination and, for LoggedInState, by origin.
        // For example, ConnectingState to LoggedInState yields LoginEvent, ResumingState to
        // LoggedInState yields ReconnectRequestEvent, and any other origin into LoggedInState
        // dispatches nothing.
        val event = when (destinationState) {
            is ConnectingState -> {
                SessionConnectEvent(userId, connectInfo.accessToken())
            }

            is LoggedInState -> {
                when (currentState) {
                    is ConnectingState -> {
                        LoginEvent(destinationState.session())
                    }

                    is ResumingState -> {
                        ReconnectRequestEvent(destinationState.session())
                    }
                    else -> {
                        return
                    }
                }
            }

            is ReconnectingState -> {
                ReconnectEvent(destinationState.session())
            }

            is DisconnectedState -> {
                ClearEvent
            }

            is ResumingState -> {
                ResumeEvent(destinationState.resumeInfo())
            }

            is ResetState -> {
                ResetEvent(destinationState.session())
            }

            else -> return
        }

        // ReconnectEvent and ResumeEvent set neither flag; SessionConnectEvent, LoginEvent and
        // ReconnectRequestEvent set both; ResetEvent and ClearEvent set only this one.
        val clearMessageCollections = (event is ResetEvent
                || event is ClearEvent
                || event is SessionConnectEvent
                || event is LoginEvent
                || event is ReconnectRequestEvent
                )
        val clearConnectionManager = (event is SessionConnectEvent
                || event is LoginEvent
                || event is ReconnectRequestEvent
                )

        eventDispatcher.dispatch(event, this, clearMessageCollections, clearConnectionManager)
    }

    /**
     * Hands out the live reference rather than a snapshot, so callers always see the latest state.
     */
    fun getCurrentState(): AtomicReference<DimensionCalculator> {
        return currentState
    }

    fun getCurrentWebSocketId(): String? {
        return currentWebSocketId
    }

    override fun isAuthenticated(): Boolean {
        return sessionInterface.hasSessionKey()
    }

    fun getConnectInfo(): BaseDataSource {
        return connectInfo
    }

    override fun closeWebSocket() {
        wsClient.disconnect()
    }

    fun getUserId(): String {
        return userId
    }

    override fun broadcastConnectionOpened() {
        broadcaster.broadcast(ConnectionOpenedBroadcast)
    }

    fun reconnectIfDisconnected() {
        Logger.dev("reconnectIfDisconnected() state: ${currentState.get()}")
        // This check runs on the caller's thread; the task reads the state again when it runs on
        // stateExecutor.
        if (currentState.get() is ReconnectingState) {
            stateExecutor.safeExecute { currentState.get().reconnect(this, false)}
        }
    }

    fun startBackgroundTimer() {
        // When the app goes to the background while logged in, the socket is closed at once,
        // before the timer is set up.
        if (currentState.get() is LoggedInState) {
            closeWebSocket()
        }
        val initialDelay = sendbirdContext.cache.currentTime() - 500L
        backgroundTimer?.cancel(true)
        backgroundTimer = null
        // A positive delay arms a timer for the expiry; zero or less queues the expiry on
        // stateExecutor straight away.
        if (initialDelay > 0) {
            backgroundTimer = RetryTimer("csm-bcd", initialDelay.coerceAtLeast(0)) {
                stateExecutor.safeExecute { currentState.get().onBackgroundTimerExpired(this) }
            }
            backgroundTimer?.start()
        }else{
            stateExecutor.safeExecute { currentState.get().onBackgroundTimerExpired(this@ConnectionStateManager) }
        }
    }

    override fun notifySessionError(e: SendbirdException) {
        sessionInterface.onSessionError(e)
    }

    override fun isBackgroundEnabled(): Boolean {
        return sendbirdContext.isActive
    }

    override fun broadcastConnected() {
        broadcaster.broadcast { onConnected(getUserId()) }
    }

    override fun broadcastReconnecting() {
        broadcaster.broadcast { onReconnecting(getUserId()) }
    }

    override fun isNetworkAvailable(): Boolean {
        return sendbirdContext.isNetworkConnected()
    }

    override fun tryConnect() {
        Logger.debug("tryConnect")

        statTracker.startTracking(connectInfo.apiHost())
        // Logs in with the user id and access token (Bound.Left); the returned id becomes the only
        // one whose callbacks are accepted.
        currentWebSocketId = wsClient.connect(
            Bound.Left(userId to connectInfo.accessToken()),
            connectInfo.apiHost()
        )

        Logger.dev("tryConnect. currentWebsSocketId: $currentWebSocketId")
    }

    override fun tryReconnect() {
        val sessionKey = sessionInterface.getSessionKey()

        Logger.debug("tryReconnect. hasSessionKey: ${!sessionKey.isNullOrEmpty()}" + ".")
        // Throws on the calling thread, normally a state method on stateExecutor, so no socket is
        // opened without a stored session key.
        if (sessionKey.isNullOrEmpty()) {
            throw SendbirdException(
                "Can't reconnect() without a session key. Try connect() first.",
                800110
            )
        }

        statTracker.startTracking(connectInfo.apiHost())
        // Resumes with the stored session key (Bound.Right) instead of the user credentials and
        // replaces the accepted websocket id.
        currentWebSocketId = wsClient.connect(
            Bound.Right(sessionKey),
            connectInfo.apiHost()
        )
    }

    override fun getConnectionTimeout(): Long {
        // The base and extra durations, both in milliseconds, are summed.
        return sendbirdContext.dispatcher.baseDuration() + sendbirdContext.dispatcher.extraDuration()
    }

    override fun onLoginEvent(command: LoginCommand.LoginSuccessCommand) {
        currentUserManager.login(command.loginInfo)
    }

    override fun executeOnCallbackThread(lambda: () -> Unit) {
        // Keeps listener and handler callbacks off stateExecutor, so slow user code cannot delay
        // state transitions.
        callbackExecutor.execute { lambda() }
    }

    override fun stopStateTimer() {
        Logger.dev("[${currentState.get().stateName()}] stopStateTimer()")
        stateTimer?.cancel(true)
        stateTimer = null
    }

    override fun startStateTimer(delay: Long) {
        Logger.dev("[${currentState.get().stateName()}] startStateTimer(delay: ${delay.formatToString()})")
        stateTimer?.cancel(true)
        // The expiry is queued on stateExecutor rather than run on the timer's thread, keeping
        // state calls serialized.
        stateTimer = RetryTimer("csm-sst", delay) {
            stateExecutor.safeExecute { currentState.get().onStateTimerExpired(this) }
        }
        stateTimer?.start()
    }

    override fun getStatTracker(): WebSocketStatTracker {
        return statTracker
    }

    /**
     * Order matters: the old state exits, the new one enters, the event is dispatched, then
     * afterEnter runs once the rest of the system has seen the change. It returns false, changing
     * nothing, when both states report the same stateName.
     */
    override fun changeState(destination: DimensionCalculator): Boolean {
        val current = currentState.get()
        Logger.debug("changeState(current: $current, destination: $destination)")

        // Nothing changes when the destination is the same state.
        if (current.stateName() == destination.stateName()) {
            return false
        }

        // The shared refreshing flag is true only while the destination is LoggedInState.
        sendbirdContext.refreshing.set(destination is LoggedInState)
        // getAndSet publishes the new state before the old one's exit runs, so readers on other
        // threads never see the outgoing state during exit.
        currentState.getAndSet(destination).exit(this)
        destination.enter(this)

        notifyStateChange(current, destination)

        destination.afterEnter(this)
        return true
    }

    override fun broadcastConnectionLost() {
        broadcaster.broadcast(ConnectionLostBroadcast)
    }

    override fun broadcastConnectionFailed() {
        broadcaster.broadcast(ConnectionFailedBroadcast)
    }

    override fun getCurrentUserManager(): CurrentUserManager {
        return currentUserManager
    }

    fun refreshSession() {
        // Unlike logout, the returned future is not awaited, so the caller does not wait for the
        // state to react.
        this.stateExecutor.safeSubmit { this.currentState.get().onSessionRefreshed(this) }
    }

    fun onSessionRefreshError(e: SendbirdException) {
        Logger.error("csm onSessionRefreshError: $e")
        this.stateExecutor.safeSubmit {
            Logger.error("csm onSessionRefreshError submitted")
            currentState.get().onSessionRefreshError(this, e)
        }
    }

    /**
     * Stateless broadcast actions kept as singletons so each broadcast reuses one instance.
     */
    private object ConnectionLostBroadcast : (SessionState) -> Unit {
        override fun invoke(state: SessionState) {
            state.onConnectionLost()
        }
    }

    private object ConnectionFailedBroadcast : (SessionState) -> Unit {
        override fun invoke(state: SessionState) {
            state.onConnectionFailed()
        }
    }

    private object ConnectionOpenedBroadcast : (SessionState) -> Unit {
        override fun invoke(state: SessionState) {
            state.onConnectionOpened()
        }
    }
}
