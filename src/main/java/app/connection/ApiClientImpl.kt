/*
 * Sends ApiRequests over OkHttp, choosing one of three lazily built clients by the request's
 * okHttpType and leaving the transfer itself to ApiCall. The base URL starts as the constructor
 * value and is replaced in the background by a stored host if one exists. send checks the
 * current-user precondition, builds an ApiCall and routes by request subtype to the matching
 * ApiCall method. cancelAll and evictConnections act on every client's dispatcher or connection
 * pool. Clients derived with newBuilder share the default client's pool and dispatcher.
 */
package app.connection

import app.chat2.ChatMain
import com.sendbird.android.exception.SendbirdConnectionRequiredException
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.internal.stats.StatsCollector
import com.google.gson.JsonObject
import app.chat.main.ApiClient as ChatContext
import http.ApiCall
import okhttp3.Dns
import okhttp3.OkHttpClient
import logging.LogCategory
import logging.Logger
import preferences.AppLifecycleStore
import messaging.protocol.ApiRequest
import messaging.protocol.FileRequestBase
import messaging.protocol.MessageRequestBase
import messaging.protocol.RequestBase
import messaging.protocol.RequestParams
import messaging.protocol.UpdateRequestBase
import messaging.protocol.buildUrl
import app.json.convert.QueueOps
import app.json.convert.TimestampTracker
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

internal class ApiClientImpl(
    private val context: ChatContext,
    override var baseUrl: String,
    private val statCollector: StatsCollector
) : ApiClient {

    private val defaultClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .dns(Dns.SYSTEM)
            .proxySelector(HttpClientProvider())
            .build()
    }

    /**
     * Same settings as the default client but with 60-second write and read timeouts, used for
     * requests typed LONG.
     */
    private val longClient: OkHttpClient by lazy {
        defaultClient.newBuilder()
            .writeTimeout(60000L, TimeUnit.MILLISECONDS)
            .readTimeout(60000L, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * A plain copy of the default client's settings, kept as its own entry so BACK_SYNC requests
     * map to it.
     */
    private val backSyncClient: OkHttpClient by lazy {
        defaultClient.newBuilder()
            .build()
    }

    /**
     * Keyed by the ApiRequestType value strings, matching how send looks clients up from
     * request.okHttpType.
     */
    private val clientsByType: Map<String, OkHttpClient> by lazy {
        mapOf(
            ApiRequestType.DEFAULT.value to defaultClient,
            ApiRequestType.LONG.value to longClient,
            ApiRequestType.BACK_SYNC.value to backSyncClient
        )
    }

    private val activeCalls: MutableMap<String, ApiCall> by lazy { ConcurrentHashMap<String, ApiCall>() }

    init {
        TimestampTracker.recordTimestamp("ac1")
        // Runs off the constructing thread, so a send issued before this task finishes still uses
        // the constructor's baseUrl.
        QueueOps.execute(ChatMain.getExecutor()) { updateApiHost() }
        TimestampTracker.recordTimestamp("ac2")
    }

    private fun updateApiHost() {
        // Keeps the current value when nothing is stored under the key.
        baseUrl = AppLifecycleStore.getString("KEY_CURRENT_API_HOST") ?: baseUrl
    }

    private fun evictClients() {
        clientsByType.values.forEach { httpClient ->
            httpClient.connectionPool.evictAll()
        }
    }

    /**
     * Builds the one-line request summary that send logs; it only reads field values.
     */
    private fun describeRequest(apiRequest: ApiRequest): String {
        return apiRequest::class.java.simpleName + "={url=" + apiRequest.url + ", " +
                "isCurrentUserRequired=" + apiRequest.isCurrentUserRequired + ", " +
                "currentUser=" + apiRequest.currentUser + ", " +
                "customHeader=" + apiRequest.customHeader + ", " +
                "okHttpType=" + apiRequest.okHttpType + ", " +
                "isSessionKeyRequired=" + apiRequest.isSessionKeyRequired
    }

    override fun cancelAll() {
        Logger.dev("Cancel all API calls.")
        // Cancels both queued and running calls on each client's dispatcher, which also ends
        // uploads in progress.
        clientsByType.values.forEach { it.dispatcher.cancelAll() }
    }

    override fun evictConnections() {
        Logger.dev("Evict all connections.")
        // Eviction runs on a new thread so the caller does not wait; runCatching only covers
        // starting that thread, not errors inside evictClients.
        runCatching {
            Thread { evictClients() }.start()
        }
    }

    override fun send(request: ApiRequest, sessionKey: String?): JsonObject {
        Logger.info(LogCategory.API, "send(request: ${describeRequest(request)})")
        Logger.info(LogCategory.API, "hasSessionKey: ${sessionKey != null}")
        // a request that needs the current user cannot go out without one
        if (request.isCurrentUserRequired && request.currentUser == null) {
            val e = SendbirdConnectionRequiredException(
                "currentUser is not set when trying to send a request. (${request.url})"
            )

            Logger.warn(e.message)
            throw e
        }

        // A type with no mapped client falls back to defaultClient below.
        val client = clientsByType[request.okHttpType.value]
        val apiCall = ApiCall(
            request, context,
            client ?: defaultClient,
            baseUrl,
            request.customHeader,
            request.isSessionKeyRequired,
            sessionKey,
            statCollector
        )

        // Branches are tested in order, so a request matching several subtypes takes the first one
        // listed.
        return when (request) {
            is RequestBase -> apiCall.sendRequest(request.buildUrl())
            is FileRequestBase -> {
                // The upload is registered under its requestId only while it runs; the finally
                // removes it whether the upload returns or throws.
                activeCalls[request.requestId] = apiCall
                try {
                    apiCall.sendUpload(request.url, request.toMultipartBody())
                } finally {
                    activeCalls.remove(request.requestId)
                }
            }
            is MessageRequestBase -> apiCall.sendMessage(request.url, request.toJsonBody())
            is UpdateRequestBase -> apiCall.sendUpdate(request.url, request.toJsonBody())
            is RequestParams -> apiCall.sendParams(request.buildUrl())
            else -> throw SendbirdException("Unsupported request type: ${request::class.java.simpleName}", 800110)
        }
    }

    private class HttpClientProvider : ProxySelector() {
        override fun select(uri: URI): List<Proxy> {
            return try {
                // Delegates to the JVM-wide default selector; with no default, or if that selector
                // throws, the request goes direct.
                getDefault()?.select(uri) ?: listOf(Proxy.NO_PROXY)
            } catch (e: Exception) {
                listOf(Proxy.NO_PROXY)
            }
        }

        override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {
            // Failures are forwarded only when a default selector exists.
            getDefault()?.connectFailed(uri, sa, ioe)
        }
    }
}
