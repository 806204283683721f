package app.session2

import app.chat.main.ApiClient
import app.chat.main.SessionInterface
import app.connection.SocketEventHandler
import app.messagequery.InitParams
import channel.cache.LocalDatabase
import com.sendbird.android.internal.stats.StatsCollector
import crypto.RequestQueue
import websocket.DbProvider

/** Makes the chat socket client. */
fun interface WebSocketClientProvider {
    fun create(context: ApiClient): DbProvider
}

/** Makes the queue that sends the chat client's requests and socket commands. */
internal fun interface RequestQueueProvider {
    fun create(context: ApiClient, commandRouter: SocketEventHandler, sessionInterface: SessionInterface): RequestQueue
}

/** Makes the HTTP client for the chat service at baseUrl. */
fun interface ApiClientProvider {
    fun create(context: ApiClient, baseUrl: String, statsCollector: StatsCollector): app.connection.ApiClient
}

/** Makes the local cache database. */
fun interface DatabaseProvider {
    fun create(initParams: InitParams): LocalDatabase
}
