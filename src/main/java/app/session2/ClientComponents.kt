package app.session2

import android.content.Context
import android.net.ConnectivityManager
import app.chat.main.ApiClient
import app.chat.main.SendbirdChatMain
import app.events.EventDispatcher
import app.json.convert.TimestampTracker
import app.messagequery.InitParams
import app.monitor.AppStateTracker
import app.monitor.ListenerBroadcaster
import app.monitor.NetworkMonitor
import handler.SessionState
import messaging.protocol.DefaultCommandParser
import app.user.CurrentUserManager

/**
 * Dependency injection container for SendbirdChat components.
 *
 * This class encapsulates the creation of all major SDK components.
 *
 * @property webSocketClientProvider Creates WebSocket client instances
 * @property requestQueueProvider Creates request queue instances
 * @property apiClientProvider Creates HTTP API client instances
 * @property dbProvider Creates database provider instances
 */
class ClientComponents internal constructor(
    private val webSocketClientProvider: WebSocketClientProvider = defaultWebSocketClientProvider,
    private val requestQueueProvider: RequestQueueProvider = defaultRequestQueueProvider,
    private val apiClientProvider: ApiClientProvider = defaultApiClientProvider,
    private val dbProvider: DatabaseProvider = defaultDbProvider
) {

    /**
     * Creates a new client instance with all dependencies injected.
     *
     * @param initParams Initialization parameters
     * @param applicationStateHandler Application state tracker instance
     * @return Configured SendbirdChatMain client instance
     */
    internal fun createClient(
        initParams: InitParams,
        applicationStateHandler: AppStateTracker
    ): SendbirdChatMain {
        // The markers "a" to "h" record the time before each step. Moving a step without its
        // marker mislabels the timings.
        TimestampTracker.recordTimestamp("a")
        // The same broadcaster goes to ApiClient and to SendbirdChatMain. Creating a second one
        // here would give them separate instances.
        val listenerBroadcaster = ListenerBroadcaster<SessionState>(true)

        TimestampTracker.recordTimestamp("b")
        val context = initParams.context
        // The cast throws if getSystemService returns null.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkMonitor = NetworkMonitor(connectivityManager)

        // isForeground() is read once, at creation. ApiClient receives that value, not a later
        // one.
        val apiClient = ApiClient(initParams, networkMonitor, listenerBroadcaster, applicationStateHandler.isForeground())

        TimestampTracker.recordTimestamp("c")
        val eventDispatcher = EventDispatcher()

        TimestampTracker.recordTimestamp("d")
        // ApiClient must exist first, because the WebSocket client, parser and session manager all
        // take it.
        val webSocketClient = webSocketClientProvider.create(apiClient)

        TimestampTracker.recordTimestamp("e")
        // The parser and the session manager share one EventDispatcher with SendbirdChatMain.
        val forwardedEventsHandler = DefaultCommandParser(apiClient, eventDispatcher)

        TimestampTracker.recordTimestamp("f")
        val sessionManager = CurrentUserManager(initParams.context, apiClient, eventDispatcher)
        TimestampTracker.recordTimestamp("g")

        // Request queue, API client and database are passed as providers, not instances, so none
        // of them is created by this method.
        return SendbirdChatMain(
            initParams.appId,
            applicationStateHandler,
            networkMonitor,
            listenerBroadcaster,
            apiClient,
            eventDispatcher,
            webSocketClient,
            sessionManager,
            forwardedEventsHandler,
            requestQueueProvider,
            apiClientProvider,
            dbProvider
        ).also {
            TimestampTracker.recordTimestamp("h")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientComponents) return false

        if (webSocketClientProvider != other.webSocketClientProvider) return false
        if (requestQueueProvider != other.requestQueueProvider) return false
        if (apiClientProvider != other.apiClientProvider) return false
        if (dbProvider != other.dbProvider) return false

        return true
    }

    override fun hashCode(): Int {
        // dbProvider is compared in equals but not included in the hash.
        var result = webSocketClientProvider.hashCode()
        // Leaving dbProvider out still keeps the hash contract, since equal objects already share
        // these three hashes.
        result = 31 * result + requestQueueProvider.hashCode()
        result = 31 * result + apiClientProvider.hashCode()
        return result
    }
}
