/*
 * Holds the chat client's session key and drives its refresh. Through onEvent, a connect event
 * stores the access token and a login event stores the key and starts a new SessionRefresher.
 * Reconnect and auto-connect events update or restore the key, expiry and refresh events submit a
 * refresh, and a reset clears everything. The refresher calls back through the private handler,
 * which lends it the stored token, takes new keys and passes results on to the SessionInterface.
 */
package app.session3

import app.chat.main.ApiClient
import app.chat.main.SessionInterface
import app.command.AutoConnectEvent
import app.command.LoginEvent
import app.command.ReconnectRequestEvent
import app.command.ResetEvent
import app.command.SessionConnectEvent
import app.command.SessionExpiredEvent
import app.command.SessionRefreshEvent
import app.events.CoroutineHost
import app.service.ServiceType
import com.sendbird.android.exception.SendbirdException
import logging.Logger
import messaging.protocol.CommandEvent
import preferences.UserLifecycleStore
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

/**
 * What the chat client asks of its session: the session key, whether one is saved from an
 * earlier run, whether it is still valid, and a refresh of it.
 */
interface SessionManagerInterface : CoroutineHost {
    fun hasSessionKey(): Boolean

    fun getSessionKey(): String?

    fun hasSavedSessionKey(): Boolean

    fun isSessionValid(): Boolean

    /**
     * SessionManagerImpl never returns null here; without a refresher it returns a future that has
     * already completed with a failure.
     */
    fun requestSessionRefresh(errorCode: Int): Future<SessionRefreshResult>
}

/**
 * Keeps the session key that the login reply gives, saves it for the next run when the local
 * cache is on, and refreshes it through a [SessionRefresher] when the service reports it expired.
 * The outcome of a refresh goes to the session handler that [setSessionHandler] names.
 */
internal class SessionManagerImpl(private val context: ApiClient) : SessionManagerInterface {
    /**
     * Volatile so that a value written on one thread is seen on another without taking the lock,
     * which only guards the refresher swap.
     */
    @Volatile
    private var sessionKey: String? = null
    @Volatile
    private var services: List<ServiceType> = emptyList()
    @Volatile
    private var authToken: String? = null
    /**
     * Set by each login event and cleared by a reset. Before the first login it is null, which
     * makes requestSessionRefresh fail at once.
     */
    private var refresher: SessionRefresherApi? = null
    private var sessionInterface: SessionInterface? = null

    private val handler = object : SessionHandler {
        override fun requestNewToken(callback: (success: Boolean, accessToken: String?) -> Unit) {
            // The app gave its access token with connect(); that token is handed on again.
            val token = authToken
            callback(token != null, token)
        }

        // An empty service list, as before login or after a reset, falls back to chat alone.
        override fun requiredServices(): List<ServiceType> = services.ifEmpty { listOf(ServiceType.CHAT) }

        // An empty key is refused and leaves the current key and services as they were. A usable
        // key is stored and saved the same way as a login key before the session interface is
        // told.
        override fun applyNewKey(key: RefreshedKey): Boolean {
            if (key.key.isEmpty()) return false
            setKey(key.key, key.services)
            sessionInterface?.onSessionRefreshed()
            return true
        }

        // Until setSessionHandler has been called, sessionInterface is null and every result is
        // dropped.
        override fun onRefreshResult(result: SessionRefreshResult) {
            when (result) {
                is SessionErrorResult -> sessionInterface?.onSessionClosed { Logger.debug("session closed after a revoked session") }
                is SessionFailedResult -> sessionInterface?.onSessionError(result.error)
                is SessionChangedResult -> Unit
            }
        }
    }

    fun setSessionHandler(sessionInterface: SessionInterface) {
        this.sessionInterface = sessionInterface
    }

    /**
     * Null and empty both count as no key, so a blank key restored from storage also reads as
     * missing.
     */
    override fun hasSessionKey(): Boolean = !sessionKey.isNullOrEmpty()

    override fun getSessionKey(): String? = sessionKey

    override fun hasSavedSessionKey(): Boolean = !UserLifecycleStore.getString(KEY_SESSION_KEY).isNullOrEmpty()

    /**
     * For example, with a key held and expiryTime one minute ahead this is true; once the clock
     * passes expiryTime it is false even though the key is still held.
     */
    override fun isSessionValid(): Boolean = hasSessionKey() && System.currentTimeMillis() < context.expiryTime

    /**
     * Shares the object's lock with startSession and endSession, so submitting a refresh and
     * replacing the refresher do not interleave.
     */
    @Synchronized
    override fun requestSessionRefresh(errorCode: Int): Future<SessionRefreshResult> {
        val future = refresher?.submitRefresh(errorCode, System.currentTimeMillis())
        return future ?: CompletableFuture.completedFuture(
            SessionFailedResult(SendbirdException("No session to refresh.", 800502))
        )
    }

    /**
     * A submitted refresh is not awaited before completionHandler runs, and commands with no
     * branch here just complete.
     */
    override fun onEvent(command: CommandEvent, completionHandler: () -> Unit) {
        when (command) {
            is SessionConnectEvent -> authToken = command.accessToken
            is LoginEvent -> startSession(command.loginInfo.key, command.loginInfo.services)
            is ReconnectRequestEvent -> command.loginInfo.newKey?.let { setKey(it, command.loginInfo.services) }
            is AutoConnectEvent -> if (sessionKey == null) {
                // The key saved by an earlier run is restored only when none is held, so a key set
                // in this run is not overwritten.
                sessionKey = UserLifecycleStore.getString(KEY_SESSION_KEY)
            }
            is SessionExpiredEvent, is SessionRefreshEvent -> requestSessionRefresh(EXPIRED_KEY_CODE)
            is ResetEvent -> endSession()
        }
        completionHandler()
    }

    /**
     * The old refresher is destroyed before the new one is assigned, so the manager holds at most
     * one refresher.
     */
    @Synchronized
    private fun startSession(key: String?, services: List<ServiceType>) {
        if (key != null) setKey(key, services)
        refresher?.destroy(true)
        // The refresher gets the access token known at this moment; a later connect event reaches
        // it only through handler.requestNewToken.
        refresher = SessionRefresher(context, authToken, false, handler)
    }

    private fun setKey(key: String, services: List<ServiceType>) {
        sessionKey = key
        this.services = services
        if (context.isInitialized) {
            UserLifecycleStore.putString(KEY_SESSION_KEY, key)
        }
    }

    @Synchronized
    private fun endSession() {
        refresher?.destroy(false)
        refresher = null
        sessionKey = null
        services = emptyList()
        authToken = null
        // Writing an empty string still makes hasSavedSessionKey return false, because that check
        // treats empty as missing.
        UserLifecycleStore.putString(KEY_SESSION_KEY, "")
    }

    private companion object {
        const val KEY_SESSION_KEY = "KEY_SESSION_KEY"
        /**
         * The code handed to the refresher for expiry and refresh events, in the same way a
         * caller's errorCode is passed to requestSessionRefresh.
         */
        const val EXPIRED_KEY_CODE = 400309
    }
}
