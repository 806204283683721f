package app.session2

import app.chat.main.ApiClient
import app.chat.main.SessionInterface
import app.connection.ApiClientImpl
import app.connection.SocketEventHandler
import app.messagequery.InitParams
import channel.cache.DatabaseManager
import com.sendbird.android.internal.stats.StatsCollector
import crypto.RequestManager
import logging.LogCategory
import logging.Logger
import websocket.WebSocketClientImpl

/**
 * Default WebSocket client provider.
 * Creates a real WebSocketClientImpl instance.
 */
val defaultWebSocketClientProvider: WebSocketClientProvider = WebSocketClientProvider { context: ApiClient ->
    WebSocketClientImpl(context)
}

/**
 * Default request queue provider.
 * Creates a real RequestManager instance.
 */
internal val defaultRequestQueueProvider: RequestQueueProvider = RequestQueueProvider { context: ApiClient, commandRouter: SocketEventHandler, sessionInterface: SessionInterface ->
    RequestManager(context, commandRouter, sessionInterface)
}

/**
 * Default API client provider.
 * Creates a real ApiClientImpl instance.
 */
val defaultApiClientProvider: ApiClientProvider = ApiClientProvider { context: ApiClient, baseUrl: String, statsCollector: StatsCollector ->
    ApiClientImpl(context, baseUrl, statsCollector)
}

/**
 * Default database provider.
 * Always creates a plain DatabaseManager.
 */
val defaultDbProvider: DatabaseProvider = DatabaseProvider { initParams: InitParams ->
    // The SqlcipherConfig is read but not applied; the plain database is used.
    initParams.localCacheConfig.sqlcipherConfig
    // This is logged on every call, whatever sqlcipherConfig holds.
    Logger.debug(LogCategory.DB, "No SqlcipherConfig. try initialize plain db")
    // Every call returns a new DatabaseManager. Nothing is cached, so a caller wanting one
    // database must keep the returned instance.
    DatabaseManager()
}
