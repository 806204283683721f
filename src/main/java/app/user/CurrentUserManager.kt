/*
 * The logged-in chat user and its push tokens are kept in the shared ApiClient and related caches.
 * login writes the session, network settings and ping/pong timing into the ApiClient, and
 * currentUser reads the session back from there. A token registered before login is parked in
 * pendingToken. onEvent sends that token with force set on a LoginEvent and drops it on a
 * ResetEvent. Token requests go through the client's request queue, and DeviceTokenCache changes
 * only when the server reports success.
 */
package app.user

import android.content.Context
import app.chat.main.ApiClient
import app.command.LoginEvent
import app.command.ResetEvent
import app.connection.ResultCallback
import app.events.CoroutineHost
import app.events.EventDispatcher
import app.json.convert.Response
import app.login.LoginInfo
import app.monitor.ListenerBroadcaster
import app.push.request.PushRegisterRequest
import app.push.request.PushUnregisterRequest
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.internal.user.PushDeviceInfo
import com.sendbird.android.push.PushTokenRegistrationStatus
import com.sendbird.android.push.PushTokenType
import com.sendbird.android.user.User
import handler.UnreadCountHandler2
import logging.Logger
import messaging.protocol.CommandEvent
import preferences.DeviceTokenCache

/**
 * Keeps the chat client's current user: takes it from the login reply, registers and removes
 * the device's push tokens for it, and holds the user handlers the app adds by id. A token
 * registered before the user is logged in waits and is sent once the login arrives.
 */
class CurrentUserManager internal constructor(
    context: Context,
    private val chatContext: ApiClient,
    @Suppress("unused") private val eventDispatcher: EventDispatcher,
) : CoroutineHost {
    private val userHandlers = ListenerBroadcaster<UnreadCountHandler2>(true)
    /**
     * Remembers registered tokens per type, so a repeat registration without force can skip the
     * request.
     */
    private val tokenCache = DeviceTokenCache(context)
    private var pendingToken: PendingToken? = null

    /**
     * Reads the session straight from chatContext, so this reflects whatever login last stored
     * there.
     */
    val currentUser: User?
        get() = chatContext.session

    /** Takes the user and the connection settings from the login reply. */
    fun login(loginInfo: LoginInfo) {
        Logger.dev("login(${loginInfo.session.userId})")
        chatContext.session = loginInfo.session
        chatContext.networkInfo = loginInfo.settings
        chatContext.cache.pingInterval = loginInfo.profile.pingInterval
        chatContext.cache.pongTimeout = loginInfo.profile.pongTimeout
    }

    /**
     * The lock makes the null-user check and the write to pendingToken atomic with respect to
     * onEvent's take-and-clear.
     */
    @Synchronized
    fun registerPushToken(
        type: PushTokenType,
        token: String,
        force: Boolean,
        unique: Boolean,
        alwaysPush: Boolean,
        handler: (PushTokenRegistrationStatus?, SendbirdException?) -> Unit,
    ) {
        val user = currentUser
        if (user == null) {
            Logger.dev("registerPushToken: no current user yet, the token waits for the login.")
            // Only one token can wait. A second call before login replaces the first, and force is
            // not kept because onEvent always sends the waiting token with force set.
            pendingToken = PendingToken(type, token, unique, alwaysPush)
            handler(PushTokenRegistrationStatus.PENDING, null)
            return
        }
        // Without force, a token already cached for this type is reported as SUCCESS and no
        // request is sent.
        if (!force && token in tokenCache.getTokens(type)) {
            handler(PushTokenRegistrationStatus.SUCCESS, null)
            return
        }
        val request = PushRegisterRequest(type, token, unique, alwaysPush, PushDeviceInfo(), true, user)
        // The callback runs when the request completes, which may be after this method has
        // returned and released the lock.
        chatContext.requestQueue.requestApi(request, null, ResultCallback { response ->
            when (response) {
                is Response.Success -> {
                    tokenCache.addTokens(type, listOf(token))
                    handler(PushTokenRegistrationStatus.SUCCESS, null)
                }
                is Response.Failure -> handler(PushTokenRegistrationStatus.ERROR, response.error)
            }
        })
    }

    fun unregisterPushToken(type: PushTokenType, token: String, handler: (SendbirdException?) -> Unit) {
        synchronized(this) {
            // A waiting token equal to the one being removed is dropped, so a later login will not
            // register it. The unregister request is still sent, even when there is no current
            // user.
            if (pendingToken?.token == token) pendingToken = null
        }
        val request = PushUnregisterRequest(type, token, currentUser)
        chatContext.requestQueue.requestApi(request, null, ResultCallback { response ->
            when (response) {
                is Response.Success -> {
                    tokenCache.removeTokens(type, listOf(token))
                    handler(null)
                }
                is Response.Failure -> handler(response.error)
            }
        })
    }

    fun register(identifier: String, handler: UnreadCountHandler2) {
        userHandlers.registerWithKey(identifier, handler)
    }

    fun getUser(identifier: String): UnreadCountHandler2? = userHandlers.getListener(identifier)

    /** Removes the user handlers; all of them when removeInternal is true. */
    fun getListeners(removeInternal: Boolean): List<UnreadCountHandler2> =
        userHandlers.drainListeners(removeInternal).map { it.second }

    /**
     * completionHandler is called once for every command, whatever its type, after any
     * re-registration has been queued.
     */
    override fun onEvent(command: CommandEvent, completionHandler: () -> Unit) {
        when (command) {
            is LoginEvent -> {
                // The waiting token is taken and cleared under the lock, then sent outside it. A
                // second LoginEvent therefore finds nothing to send.
                val pending = synchronized(this) { pendingToken.also { pendingToken = null } }
                if (pending != null) {
                    // force = true skips the cache check. The result is only logged, because the
                    // original caller already received PENDING.
                    registerPushToken(pending.type, pending.token, true, pending.unique, pending.alwaysPush) { status, e ->
                        Logger.dev("pending push token registered: $status, $e")
                    }
                }
            }
            is ResetEvent -> synchronized(this) { pendingToken = null }
        }
        completionHandler()
    }

    private data class PendingToken(
        val type: PushTokenType,
        val token: String,
        val unique: Boolean,
        val alwaysPush: Boolean,
    )
}
