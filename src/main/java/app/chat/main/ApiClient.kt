/*
 * Holds the chat client's shared runtime state: init parameters, network monitor, timeouts,
 * session and status flags, and the user-agent string. The appId, context and environment getters
 * read through initParams, which reinitialize updates in place, so readers see new values without
 * a new client. An atomic flag seeded from useLocalCaching gates caching and the network-info
 * getters, and matchesConfig checks it when new params arrive.
 */
package app.chat.main

import com.sendbird.android.user.User
import android.content.Context
import android.os.Build
import app.chat2.AccessRule
import app.messagequery.InitParams
import app.monitor.HandlerRegistry
import app.monitor.Metrics
import app.monitor.NetworkMonitor
import connection.ResponseCache
import crypto.CompressionType
import crypto.RequestQueue
import handler.SessionState
import logging.Logger
import poll.PollManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class ApiClient internal constructor(
    internal val initParams: InitParams,
    private val networkReceiver: NetworkMonitor,
    internal val connectionHandlerBroadcaster: HandlerRegistry<SessionState>,
    debug: Boolean,
) {
    /**
     * Starts as the useLocalCaching choice and is flipped only through trySetInitialized.
     */
    private val initialized = AtomicBoolean(initParams.useLocalCaching)

    internal val version = "4.15.4"
    internal val osVersion = Build.VERSION.SDK_INT.toString()
    internal val userAgentParts = ConcurrentHashMap<ProductFlavor, String>()
    internal val metrics = Metrics()
    internal var cache = ResponseCache()
    internal val compression = CompressionType.GZIP
    internal val dispatcher = RequestDispatcher()
    internal val config = messagesend.SdkConfig
    internal lateinit var requestQueue: RequestQueue
    internal var networkInfo: AccessRule? = null
    internal var baseUrl = ""
    internal var expiryTime = Long.MAX_VALUE

    internal lateinit var pollManager: PollManager
    var isReady = false
        private set
    internal var sessionId: String? = null
        private set

    // Session
    internal var session: User? = null
    internal val refreshing = AtomicBoolean(false)

    // status
    internal var isActive = true
        private set
    internal var isDebugMode = debug
    var isConfigured: Boolean = false
        private set

    internal val appId: String
        get() = initParams.appId

    internal val context: Context
        get() = initParams.context

    internal val environment: String
        get() = initParams.environment

    internal val isInitialized: Boolean
        get() = initialized.get()

    internal val isCachingEnabled: Boolean
        get() = isInitialized && initParams.localCacheConfig
            .isEnabled

    internal fun hasNoSession(): Boolean {
        return session == null
    }

    fun isNetworkConnected(): Boolean {
        // A null (unknown) connection state counts as disconnected.
        return networkReceiver.connected ?: false
    }

    internal fun matchesConfig(initParams: InitParams): Boolean {
        val appIdSame = initParams.appId == this.initParams.appId
        val cacheConfigSame = initParams.localCacheConfig == this.initParams.localCacheConfig
        val apiHostSame = initParams.apiHost == this.initParams.apiHost
        // Reads the live flag, not the stored params, since trySetInitialized may have changed it.
        val cachingSame = initParams.useLocalCaching == initialized.get()
        val result = appIdSame && cacheConfigSame && apiHostSame && cachingSame
        if (result) {
            Logger.debug(
                ("Same appId(" + this.initParams.appId + ") & "
                    + "useCaching value(" + this.initParams.useLocalCaching + ") & "
                    + "localCacheConfig(" + this.initParams.localCacheConfig + ").")
            )
        }
        return result
    }

    internal fun trySetInitialized(isInit: Boolean): Boolean {
        // Succeeds only if the value changes: with the flag false, passing true sets it and
        // returns true, while passing true again returns false and changes nothing.
        return initialized.compareAndSet(!isInit, isInit)
    }

    internal fun reinitialize(initParams: InitParams) {
        // The result can be ignored here, because either way the flag ends equal to
        // useLocalCaching.
        trySetInitialized(initParams.useLocalCaching)
        // Updates the existing object, so every getter reading initParams sees the new values.
        this.initParams.updateFrom(initParams)
    }

    internal fun setNetworkEnabled(enabled: Boolean) {
        networkReceiver.updateConnected(enabled)
    }

    internal fun buildUserAgent(): String {
        // Builds e.g. "Android/c4.15.4", then adds "/", the flavor shortcut and the value for each
        // registered part in map order, so a UIKit part "v" adds "/uv".
        val builder = StringBuilder("Android")
        builder.append("/")
            .append(ProductFlavor.Core.getValue(version))
        for ((key, value) in userAgentParts) {
            builder.append("/")
                .append(key.getValue(value))
        }
        return builder.toString()
    }

    internal val isNetworkReachable: Boolean
        get() = !isInitialized && networkInfo != null && networkInfo!!.isReachable

    internal val isNetworkInfoPending: Boolean
        get() = !isInitialized && networkInfo != null && networkInfo!!.isPending
}
