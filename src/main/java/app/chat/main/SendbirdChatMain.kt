/*
 * Runs one chat session: construction builds the request queue, the local database, the stats
 * collector and the cache processors, and subscribes them and itself to the event dispatcher.
 * Connect requests run one at a time on a queue and keep at most one connection state manager,
 * keyed by user id. A connect for the same user reuses that manager; a different user first logs
 * out and replaces it. Every connect result goes through setupLocalCachingDataAndNotify, which
 * starts local caching on a single-thread executor before calling the handler. Lifecycle and
 * network callbacks become dispatcher events only while a session or manager exists.
 */
package app.chat.main

import android.content.Context
import android.util.Log
import app.broadcast.EventProcessor
import app.cache.UserCacheManager
import app.channel.OpenChannel
import app.chat2.ChatMain
import app.chat2.ConnectionState
import app.command.AutoConnectEvent
import app.command.ClearEvent
import app.command.ConnectEvent
import app.command.LoginEvent
import app.command.PauseEvent
import app.command.ReconnectEvent
import app.command.ReconnectRequestEvent
import app.command.ResetEvent
import app.command.ResumeEvent
import app.command.SessionExpiredEvent
import app.command.SessionRefreshEvent
import app.connection.ApiClient
import app.chat.main.ApiClient as ChatContext
import app.connection.SocketEventHandler
import database.DatabaseSpec
import app.events.CoroutineHost
import app.events.EventDispatcher
import handler.ChannelEventListener
import handler.ConnectHandler
import handler.DisconnectHandler
import handler.SessionState
import app.lifecycle.BackgroundEvent
import app.lifecycle.ForegroundEvent
import app.lifecycle.NetworkConnectedEvent
import app.lifecycle.NetworkDisconnectedEvent
import logging.Logger
import push.EventLogger
import com.sendbird.android.user.User
import app.monitor.AppStateTracker
import app.monitor.ListenerBroadcaster
import app.monitor.NetworkListener
import app.monitor.NetworkMonitor
import app.monitor.StateListener
import app.messagequery.InitParams
import app.request.StatsBatchRequest
import app.session2.ApiClientProvider as ApiClientFactory
import app.session2.DatabaseProvider as DbManagerFactory
import app.session2.RequestQueueProvider as MessageSenderFactory
import app.session3.SessionManagerImpl
import app.session3.SessionManagerInterface
import app.session3.SessionRefreshResult
import websocket.DbProvider
import state.ReconnectingState as AuthState
import state.ConnectingState
import state.LoggedInState as OpenState
import preferences.AppLifecycleStore
import preferences.LocalCacheStore
import app.user.CurrentUserManager
import app.user.OfflineManager
import app.json.convert.CallbackDispatcher
import app.json.convert.ExecutorFactory
import app.json.convert.QueueOps
import app.json.convert.Response
import app.json.convert.TimestampTracker
import channel.cache.CacheClearMode
import channel.cache.LocalDatabase
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.internal.stats.BaseStat
import com.sendbird.android.internal.stats.LocalCacheStat
import com.sendbird.android.internal.stats.StatsCollector
import com.google.gson.JsonObject
import connection.ConnectionStateManager
import connection.DisconnectReason
import crypto.RequestQueue
import messaging.protocol.CommandEvent
import messaging.protocol.CommandParser
import messaging.protocol.DefaultCommandParser
import java.util.concurrent.Future

internal class SendbirdChatMain(
    appId: String,
    private val applicationStateHandler: AppStateTracker,
    private val networkReceiver: NetworkMonitor,
    private val connectionHandlerBroadcaster: ListenerBroadcaster<SessionState>,
    val context: ChatContext,
    val eventDispatcher: EventDispatcher,
    val webSocketClient: DbProvider,
    val currentUserManager: CurrentUserManager,
    commandFactory: CommandParser = DefaultCommandParser(context, eventDispatcher),
    requestQueueProvider: MessageSenderFactory,
    apiClientProvider: ApiClientFactory,
    dbProvider: DbManagerFactory,
    private val sessionManager: SessionManagerInterface = SessionManagerImpl(context),
) : StateListener, NetworkListener,
    CoroutineHost, SessionInterface {
    /**
     * Runs the local caching start and the connect handler callback after a connect, when the
     * local cache is initialized.
     */
    private val dbExecutor = ExecutorFactory.newSinglePool("scm-dbt")
    /**
     * Connect tasks are submitted here, and disconnect cancels the ones still queued.
     */
    private val connectQueue = ExecutorFactory.newLimitedExecutor("scm-ce")
    private val connectExecutor = ExecutorFactory.newSinglePool("scm-ce")

    // Advanced by each disconnect; a connect whose awaited logout completes after one creates no manager.
    @Volatile
    private var connectGeneration = 0L

    // Current connection state of network and api connection.
    private var connectionStateManager: ConnectionStateManager? = null

    /**
     * Built with the default host for appId; connect overwrites baseUrl on every call. The first
     * access also creates statsCollector, because it is passed here.
     */
    private val apiClient: ApiClient by lazy {
        apiClientProvider.create(context, CallbackDispatcher.buildApiHost(appId), statsCollector)
    }
    private val commandRunner: SocketEventHandler by lazy {
        SocketEventHandler(
            context,
            apiClient,
            webSocketClient,
            eventDispatcher,
            commandFactory,
        )
    }
    /**
     * Built when init assigns it to context.requestQueue, which in turn creates commandRunner and
     * apiClient.
     */
    val messageSender: RequestQueue by lazy {
        requestQueueProvider.create(context, commandRunner, this)
    }
    val dbManager: LocalDatabase by lazy {
        dbProvider.create(context.initParams)
    }
    /**
     * The collector's flush callback sends the batched stats through messageSender, in
     * onStatsFlushed.
     */
    val statsCollector: StatsCollector by lazy {
        StatsCollector(context.context, ::onStatsFlushed)
    }
    val localCacheManager: EventProcessor
    private val userCacheManagerRef: UserCacheManager
    private val offlineManager: OfflineManager

    init {
        (sessionManager as SessionManagerImpl).setSessionHandler(this)
        TimestampTracker.recordTimestamp("scm1")
        applicationStateHandler.register(this)
        TimestampTracker.recordTimestamp("scm4")
        networkReceiver.register(this)
        networkReceiver.registerNetworkCallback(context.context)
        // Reads the current network state immediately instead of waiting for the first callback.
        networkReceiver.checkNetworkState()
        TimestampTracker.recordTimestamp("scm5")
        context.requestQueue = messageSender
        TimestampTracker.recordTimestamp("scm6")
        // The order matters: the cache processor needs messageSender and dbManager, and the user
        // cache and offline managers below take it as an argument.
        localCacheManager = EventProcessor(context, messageSender, dbManager, statsCollector)
        TimestampTracker.recordTimestamp("scm7")
        userCacheManagerRef = UserCacheManager(context, messageSender, localCacheManager)
        // The user cache manager is registered as an observer of its own observed object.
        userCacheManagerRef.getObserved().addObserver(userCacheManagerRef)
        TimestampTracker.recordTimestamp("scm8")
        offlineManager = OfflineManager(context, localCacheManager)
        TimestampTracker.recordTimestamp("scm9")
        statsCollector.addStat(LocalCacheStat(context.isInitialized))
        TimestampTracker.recordTimestamp("scm10")
        // These general subscriptions put this class in the dispatcher too, so onEvent receives
        // the reset, reconnect, clear and connect events.
        eventDispatcher.subscribe(messageSender)
        eventDispatcher.subscribe(sessionManager)
        eventDispatcher.subscribe(localCacheManager)
        eventDispatcher.subscribe(currentUserManager)
        eventDispatcher.subscribe(statsCollector)
        eventDispatcher.subscribe(this)

        // The session expiry, refresh, login, auto-connect and reconnect-request events are also
        // routed to the session manager alone.
        eventDispatcher.subscribeTo(
            SessionExpiredEvent::class.java,
            listOf(sessionManager),
        )
        eventDispatcher.subscribeTo(
            SessionRefreshEvent::class.java,
            listOf(sessionManager),
        )
        eventDispatcher.subscribeTo(
            LoginEvent::class.java,
            listOf(sessionManager),
        )
        eventDispatcher.subscribeTo(
            AutoConnectEvent::class.java,
            listOf(sessionManager),
        )
        eventDispatcher.subscribeTo(
            ReconnectRequestEvent::class.java,
            listOf(sessionManager),
        )
        TimestampTracker.recordTimestamp("scm11")
    }

    /**
     * The lock covers only the submission. The body runs later on connectQueue, so two calls are
     * serialized by that queue, not by this lock.
     */
    @Synchronized
    fun connect(
        userId: String,
        accessToken: String?,
        host: String?,
        sessionKey: String?,
        connectId: String,
        handler: ConnectHandler?,
    ): Future<Unit>? =
        QueueOps.submit(connectQueue) {
            // The generation is read when the task runs, not when it is submitted, so a disconnect
            // made before the task starts does not stop it.
            val generation = connectGeneration
            // The stored host is cleared up front and stored again only after a successful connect
            // that passed an explicit host.
            AppLifecycleStore.remove("KEY_CURRENT_API_HOST")

            // Update host with latest one
            apiClient.baseUrl = host ?: CallbackDispatcher.buildApiHost(context.appId)

            val manager = connectionStateManager
            Logger.dev("[$connectId] SendbirdChatMain connect with $userId")
            if (manager == null) {
                Logger.dev("[$connectId] No connected user")
                // No connected user
                if (context.isInitialized) {
                    // When there is invalid cached user data
                    val user = currentUserManager.currentUser
                    if (user?.userId != userId) {
                        Logger.dev("[$connectId] Had different user cache saved. clearing data")
                        handleLogout()
                    }
                }
                connectionStateManager = createConnectionManager(userId)
                connectionStateManager?.connect(
                    accessToken,
                    sessionKey,
                    connectId,
                ) { user, e ->
                    Logger.dev("connect result : $user, e: $e")
                    setupLocalCachingDataAndNotify(
                        user,
                        host,
                        e,
                        connectId,
                        handler,
                    )
                }
            } else if (manager.getUserId() == userId) {
                // Connect with the same user.
                Logger.dev("[$connectId] Connect with same user $userId")

                manager.connect(accessToken, sessionKey, connectId) { user, e ->
                    setupLocalCachingDataAndNotify(
                        user,
                        host,
                        e,
                        connectId,
                        handler,
                    )
                }
            } else if (manager.getUserId() != userId) {
                Logger.dev("[$connectId] Connect with different user ${manager.getUserId()}, $userId")

                // The new manager is created only in the logout callback, after the old user's
                // session has closed.
                manager.logout(DisconnectReason.NORMAL) {
                    // If a disconnect happened after this task started, no manager is destroyed or
                    // created, and the handler of this connect is not called.
                    if (generation != connectGeneration) return@logout
                    manager.destroy()
                    connectionStateManager = createConnectionManager(userId)
                    connectionStateManager?.connect(
                        accessToken,
                        sessionKey,
                        connectId,
                    ) { user, e ->
                        setupLocalCachingDataAndNotify(
                            user,
                            host,
                            e,
                            connectId,
                            handler,
                        )
                    }
                }
            }
        }

    /**
     * Each new manager takes over messageSender's reconnect hook and joins the dispatcher;
     * disposeConnectionManager removes it from the dispatcher again.
     */
    private fun createConnectionManager(userId: String): ConnectionStateManager {
        return ConnectionStateManager(
            context,
            userId,
            eventDispatcher,
            webSocketClient,
            currentUserManager,
            this,
            statsCollector,
            connectionHandlerBroadcaster,
        ).also {
            messageSender.setReconnectHandler(it::reconnectIfDisconnected)
            eventDispatcher.subscribe(it)
        }
    }

    private fun deAuthenticateBlocking(reason: DisconnectReason) {
        Logger.debug(">> deAuthenticateBlocking(), reason: $reason, hasSessionKey=${hasSessionKey()} hasSavedSessionKey=${hasSavedSessionKey()}, currentUser=${ChatMain.currentUser == null}")

        // When there is no live session key, no saved session key and no current user, there is
        // nothing to reset and no event is sent.
        if (!hasSessionKey() && !hasSavedSessionKey() && ChatMain.currentUser == null) {
            return
        }

        // Sent synchronously, so the reset, including this class's handleLogout through onEvent,
        // has run before the caller goes on.
        eventDispatcher.dispatch(ResetEvent(reason), synchronous = true)
    }

    override fun onEvent(command: CommandEvent, completionHandler: () -> Unit) {
        Logger.dev("onEvent() called with: command = [$command]")
        // The completion handler is called after any of these branches, and also for command types
        // that match none of them.
        when (command) {
            is ResetEvent -> handleLogout()

            is ReconnectEvent,
            ClearEvent,
            -> handleDisconnect()

            is ConnectEvent -> {
                // Only a reconnect request restarts local caching and refreshes cached open
                // channels; its connect id is "Re-" followed by the current nanoTime.
                if (command is ReconnectRequestEvent) {
                    startLocalCachingJobs(null, "Re-${System.nanoTime()}")
                    OpenChannel.refreshCachedChannels()
                }
                EventLogger.onConnected()
            }

            is PauseEvent -> {
                // Nothing to do.
            }

            is ResumeEvent -> {
                // Nothing to do.
            }
        }
        completionHandler()
    }

    /**
     * Stops caching with CacheClearMode.NONE, so a disconnect or clear event leaves the cached
     * data in place.
     */
    private fun handleDisconnect() {
        Logger.debug("handleDisconnect : ${connectionStateManager?.getUserId()}")

        stopLocalCachingJobs(CacheClearMode.NONE)
    }

    fun addHandler(identifier: String, handler: ChannelEventListener) {
        localCacheManager.addHandler(identifier, handler)
    }

    /**
     * The database is closed last, after the cache processor, the stats collector and the command
     * handler have been torn down and every listener is unregistered.
     */
    fun destroy(clearCache: CacheClearMode) {
        connectionHandlerBroadcaster.drainListeners(true)
        currentUserManager.getListeners(true)

        Logger.dev("SendbirdChatMain destroy called")
        stopLocalCachingJobs(clearCache)

        disposeConnectionManager()
        localCacheManager.destroy()
        statsCollector.destroy()
        commandRunner.reset()
        eventDispatcher.unsubscribe(this)
        applicationStateHandler.unregister(this)
        networkReceiver.unregister(this)
        networkReceiver.unregisterCallback(context.context)
        dbManager.close()
    }

    /**
     * Raising the generation and cancelling queued connects come before the logout, so a pending
     * connect does not reopen a session for the user who is leaving.
     */
    fun disconnect(
        reason: DisconnectReason = DisconnectReason.NORMAL,
        handler: DisconnectHandler?,
    ) {
        connectGeneration++
        connectQueue.cancelAll(true)
        val connectionStateManager = connectionStateManager
        Logger.dev("Disconnect - connectionStateManager exists:${connectionStateManager != null}")
        // With a manager, the handler is passed into its logout; without one, the session state is
        // reset here and the handler is called at once.
        if (connectionStateManager != null) {
            connectionStateManager.logout(reason, handler)
        } else {
            deAuthenticateBlocking(reason)
            handler?.onDisconnected()
        }
    }

    /**
     * No manager, or any state other than these three, maps to CLOSED.
     */
    fun getConnectionState() =
        when (this.connectionStateManager?.getCurrentState()?.get()) {
            is OpenState -> ConnectionState.OPEN
            is ConnectingState,
            is AuthState,
            -> ConnectionState.CONNECTING

            else -> ConnectionState.CLOSED
        }

    override fun hasSessionKey(): Boolean = sessionManager.hasSessionKey()

    override fun getSessionKey(): String? = sessionManager.getSessionKey()

    /**
     * True whenever a manager exists, whatever its state, so it is also true while the state is
     * CONNECTING.
     */
    override fun isConnected(): Boolean {
        return connectionStateManager != null
    }

    override fun onSessionRefreshed() {
        Logger.debug("SendbirdChatMain.onSessionRefreshed")
        // Does nothing when there is no manager.
        connectionStateManager?.refreshSession()
    }

    override fun requestSessionRefresh(maxRetries: Int): Future<SessionRefreshResult> {
        return sessionManager.requestSessionRefresh(maxRetries)
    }

    override fun hasSavedSessionKey(): Boolean = sessionManager.hasSavedSessionKey()

    fun registerConnectionHandler(context: Context, handler: DatabaseSpec) {
        localCacheManager.registerConnectionHandler(context, handler)
    }

    fun getOrCreateHandler(identifier: String): ChannelEventListener? {
        return localCacheManager.getHandler(false, identifier)
    }

    override fun onSessionClosed(disconnectHandler: DisconnectHandler) {
        Logger.debug("SendbirdChatMain.onSessionClosed")
        // A closed session goes through the normal disconnect path, with the reason
        // SESSION_TOKEN_REVOKED.
        disconnect(DisconnectReason.SESSION_TOKEN_REVOKED, disconnectHandler)
    }

    override fun onNetworkDisconnected() {
        Logger.dev("onNetworkDisconnected")
        // The event is dispatched when a session exists or a manager exists; with neither, the
        // network change is ignored.
        if (!context.hasNoSession() || connectionStateManager != null) {
            eventDispatcher.dispatch(NetworkDisconnectedEvent)
        }
    }

    override fun isSessionValid(): Boolean = sessionManager.isSessionValid()

    /**
     * Only the application id, the API host and the local cache config are compared. A change
     * to any other init field does not count as a change.
     */
    fun isInitParamsChanged(initParams: InitParams): Boolean {
        // For example, init params that differ only in localCacheConfig return true, while ones
        // that match in all three compared fields return false.
        val isDifferentApplicationId =
            context.initParams.appId != initParams.appId
        val isDifferentApplicationAttributesUrl =
            context.initParams.apiHost != initParams.apiHost
        val isDifferentPushPreference = context.initParams.localCacheConfig != initParams.localCacheConfig

        val different =
            isDifferentApplicationId || isDifferentApplicationAttributesUrl || isDifferentPushPreference
        Logger.dev("current initParams: ${context.initParams}, newOne: $initParams, different: $different")
        return different
    }

    override fun onSessionError(sendbirdException: SendbirdException) {
        Logger.debug("SendbirdChatMain.onSessionError")
        connectionStateManager?.onSessionRefreshError(sendbirdException)
    }

    private fun onStatsFlushed(
        clientSessionKey: String,
        stats: List<BaseStat>,
        callback: (Any?) -> Unit,
    ) {
        // Every stat is converted to JSON and sent in one batch request under the given client
        // session key, and the callback receives that request's result.
        val statsJsonList =
            stats.map { it.toJson() }
        val request = StatsBatchRequest(clientSessionKey, statsJsonList)

        messageSender.requestApi(request, null) { callback(it) }
    }

    private fun setupLocalCachingDataAndNotify(
        user: User?,
        host: String?,
        exception: SendbirdException?,
        connectId: String,
        handler: ConnectHandler?,
    ) {
        Logger.dev(
            "[$connectId] >> setupLocalCachingDataAndNotify(). useLocalCaching: %s, e: %s",
            context.isInitialized,
            Log.getStackTraceString(exception),
        )

        // The host is stored only when the connect returned a user and the caller passed an
        // explicit host; a null host leaves the stored value cleared.
        if (user != null && host != null) {
            AppLifecycleStore.putString("KEY_CURRENT_API_HOST", host)
        }

        // Without the local cache, the handler is called on the current thread, with no caching
        // step.
        if (!context.isInitialized) {
            handler?.onResult(user, exception)
        } else {
            try {
                // Caching starts before the handler is called, on the same single thread, and it
                // also receives the connect exception.
                QueueOps.execute(dbExecutor) {
                    startLocalCachingJobs(exception, connectId)
                    handler?.onResult(user, exception)
                }
            } catch (e: Exception) {
                Logger.error(e)
                handler?.onResult(user, exception)
            }
        }
    }

    fun startLocalCachingJobs(
        exception: SendbirdException?,
        connectId: String,
    ) {
        Logger.debug(
            "[$connectId] startLocalCachingJobs(), exception: $exception, useLocalCache: ${context.isInitialized}, isLoggedOut: ${context.hasNoSession()}",
        )
        Logger.dev(
            "[$connectId] startLocalCachingJobs(), exception: ${Log.getStackTraceString(exception)}",
        )

        // Local caching starts only when the local cache is initialized and a session exists.
        if (!context.isInitialized || context.hasNoSession()) {
            return
        }

        localCacheManager.startLocalCachingJobs(exception, connectId)
    }

    override fun onNetworkConnected() {
        Logger.dev("onNetworkConnected")
        if (!context.hasNoSession() || connectionStateManager != null) {
            eventDispatcher.dispatch(NetworkConnectedEvent(isConnected()))
        }
    }

    /**
     * When no manager exists, this only sets the field to null.
     */
    fun disposeConnectionManager() {
        Logger.debug("destroy CSM: $connectionStateManager")
        connectionStateManager?.let {
            eventDispatcher.unsubscribe(it)
            it.destroy()
        }
        connectionStateManager = null
    }

    fun stopLocalCachingJobs(clearCache: CacheClearMode) {
        Logger.debug("stopLocalCachingJobs(), clearCache: $clearCache")

        localCacheManager.stopLocalCachingJobs(clearCache)
    }

    override fun onEnterBackground() {
        Logger.dev("onEnterBackground")
        // The debug flag follows the app's visibility: it is false in the background and true in
        // the foreground.
        context.isDebugMode = false
        if (!context.hasNoSession() || connectionStateManager != null) {
            eventDispatcher.dispatch(BackgroundEvent)
        }
    }

    override fun onEnterForeground() {
        Logger.dev("onEnterForeground")
        context.isDebugMode = true
        if (!context.hasNoSession() || connectionStateManager != null) {
            // The foreground event carries whether a connection state manager currently exists.
            eventDispatcher.dispatch(ForegroundEvent(isConnected()))
        }
    }

    /**
     * Reached from a reset event and from connect when a different user was cached. It clears the
     * base URL and the session, drops any manager, wipes both the database and the memory cache,
     * and clears the local cache store.
     */
    private fun handleLogout() {
        Logger.debug("handleLogout()")

        context.baseUrl = ""
        context.session = null
        if (connectionStateManager != null) {
            disposeConnectionManager()
        }

        stopLocalCachingJobs(CacheClearMode.DB_AND_MEMORY)
        LocalCacheStore.clearAll()
    }
}
