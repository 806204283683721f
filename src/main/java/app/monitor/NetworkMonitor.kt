/*
 * Watches device connectivity through ConnectivityManager's default-network callback and tells
 * registered NetworkListener objects when validated internet appears or goes away. Callback events
 * and direct calls to checkNetworkState all lead to updateConnected, which stores the result in
 * connected and broadcasts only when the value changes. registerNetworkCallback must be called
 * before any events arrive. If registration throws, a RetryTimer calls it again with a growing
 * delay until it succeeds or unregisterCallback stops it. Listener registration is passed straight
 * to the ListenerBroadcaster, whose default instance runs listeners on the calling thread.
 */
package app.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.json.convert.RetryTimer
import logging.Logger

/**
 * [NetworkMonitor] is subject for network events.
 */
class NetworkMonitor(
    private val connectivityManager: ConnectivityManager,
    private val broadcaster: ListenerBroadcaster<NetworkListener> = ListenerBroadcaster(false)
) : HandlerRegistry<NetworkListener> {
    companion object {
        /**
         * Serves both as the first retry delay and as the amount added to it after each failed
         * attempt.
         */
        private const val RETRY_DELAY_MILLISECONDS = 10_000L
    }

    /**
     * Whether the device is connected to a network.
     * Null until the network state is first checked.
     */
    var connected: Boolean? = null
        private set

    /**
     * Both events end in updateConnected, so with the default synchronous broadcaster, listeners
     * run on the thread that delivers these callbacks.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            Logger.dev("onCapabilitiesChanged: $connected, hasInternet: ${networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }, network validated: ${networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED)}"
            )
            // Reports connected only when the new capabilities include both internet and
            // validation, so an unvalidated network reports false.
            checkNetworkState(networkCapabilities)
        }

        override fun onLost(network: Network) {
            Logger.dev("Network lost : $network")
            // Losing the default network reports disconnected without querying the active network.
            updateConnected(false)
        }
    }

    /**
     * Set to true only after registerDefaultNetworkCallback returns without throwing; the retry
     * loop reads it to decide whether to stop.
     */
    private var registered: Boolean = false
    private var retryTimer: RetryTimer? = null
    private var retryDelayMs = RETRY_DELAY_MILLISECONDS
    private var retryStepMs = RETRY_DELAY_MILLISECONDS
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ignores the intent and re-reads the active network's capabilities.
            checkNetworkState()
        }
    }

    private fun registerCallback(context: Context) {
        try {
            // Unregistering first stops a repeated call from registering the same callback twice.
            // It throws when the callback was never registered, and that is caught and logged.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (throwable: Throwable) {
            Logger.dev("unregister fails: ${throwable.message}")
        }
        registered = false
        try {
            Logger.dev("registerDefaultNetworkCallback")
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            registered = true
            // A successful registration ends any retry loop still pending.
            retryTimer?.stop(true)
            retryTimer = null
        } catch (e: SecurityException) {
            // Insufficient permission (e.g. `ACCESS_NETWORK_STATE` missing).
            Logger.error("NetworkCallback register fails: ${e.message}. Auto-reconnection may not work.")
        } catch (e: Throwable) {
            // Any other failure.
            Logger.error("NetworkCallback register fails: ${e.message}. Auto-reconnection may not work.")
        }
    }

    /**
     * Registers the network callback and schedules retries while registration fails.
     */
    fun registerNetworkCallback(context: Context) {
        Logger.dev("registerNetworkCallback")
        registerCallback(context)
        if (!registered) {
            Logger.dev("registerNetworkCallback. register failed")
            retryTimer?.stop(true)
            // Each failure replaces the old timer with a new one built from the current delay.
            retryTimer = RetryTimer(
                tag = "a",
                retryDelay = retryDelayMs,
                stepInterval = retryDelayMs,
                runOnStop = false,
                onRunnable = {
                    if (registered) {
                        retryTimer?.stop(true)
                        retryTimer = null
                    } else {
                        // The delay grows linearly: the first timer gets 10_000 ms, then 20_000,
                        // then 30_000, because each retry adds retryStepMs before calling again.
                        retryDelayMs += retryStepMs
                        registerNetworkCallback(context)
                    }
                }
            )
            retryTimer!!.start()
        }
    }

    fun unregisterCallback(context: Context) {
        retryTimer?.stop(true)
        retryTimer = null
        // Unlike registerCallback, this call is not wrapped in a try, so a failure here reaches
        // the caller.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    fun checkNetworkState(capabilities: NetworkCapabilities? = null) {
        Logger.dev("checkNetworkState. current state: $connected")
        val isConnected = if (capabilities != null) {
            capabilities.hasValidatedInternet()
        } else {
            // Without capabilities, the active network is looked up, and having no active network
            // or no capabilities counts as disconnected.
            connectivityManager.activeNetwork
                ?.let { connectivityManager.getNetworkCapabilities(it) }
                ?.hasValidatedInternet()
                ?: false
        }
        updateConnected(isConnected)
    }

    fun updateConnected(b: Boolean?) {
        // Broadcasts only on a change. For example, null to true fires onNetworkConnected, true to
        // true fires nothing, and any value to null updates without a broadcast.
        if (this.connected != b) {
            this.connected = b
            if (b != null) {
                if (b) {
                    broadcastConnected()
                } else {
                    broadcastDisconnected()
                }
            }
        }
    }

    // region HandlerRegistry<NetworkListener> proxy.

    override fun register(listener: NetworkListener) {
        broadcaster.register(listener)
    }

    override fun registerWithKey(key: String, listener: NetworkListener, isInternalKey: Boolean) {
        broadcaster.registerWithKey(key, listener, isInternalKey)
    }

    override fun unregister(listener: NetworkListener): NetworkListener? {
        return broadcaster.unregister(listener)
    }

    override fun unregisterByKey(key: String): NetworkListener? {
        return broadcaster.unregisterByKey(key)
    }

    // endregion

    private fun broadcastConnected() {
        Logger.dev("broadcastNetworkConnected")
        broadcaster.broadcast { onNetworkConnected() }
    }

    private fun broadcastDisconnected() {
        Logger.dev("broadcastNetworkDisconnected")
        broadcaster.broadcast { onNetworkDisconnected() }
    }
}
