/*
 * Each state is a DimensionCalculator that acts on the ChangePasswordViewModel context it is
 * handed and moves on by calling context.changeState. Only ConnectingState and ReconnectingState
 * keep mutable data. Those two and ResumingState use the context's single state timer, and each
 * stops it in exit. Every handler callback written here is posted through
 * context.executeOnCallbackThread. A failed login on first connect falls back to InitialState,
 * while a failed login during resume goes back to reconnecting unless its code marks a session
 * error.
 */
package state

import app.command.LoginCommand
import app.login.LoginInfo
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User
import connection.ChangePasswordViewModel
import connection.DisconnectReason
import handler.ConnectHandler
import handler.DisconnectHandler
import logging.Logger

/**
 * The states of the chat connection:
 * Initial -> Connecting -> LoggedIn; LoggedIn -> Reconnecting (socket lost) -> Resuming (socket
 * open again) -> LoggedIn; Disconnected when the client stops trying; Reset when the session ends.
 */

/** No connection has been made yet, or the last session ended. */
object InitialState : DimensionCalculator {
    /**
     * The new ConnectingState keeps this handler until a login reply or a failure answers it.
     */
    override fun connect(context: ChangePasswordViewModel, handler: ConnectHandler?) {
        context.changeState(ConnectingState(handler))
    }

    /**
     * Nothing is connected, so the logout only confirms to the handler.
     */
    override fun logout(context: ChangePasswordViewModel, reason: DisconnectReason, handler: DisconnectHandler?) {
        context.executeOnCallbackThread { handler?.onDisconnected() }
    }

    override fun toString(): String = "InitialState"
}

/** A socket is being opened with the user id and access token; the login reply is awaited. */
class ConnectingState(handler: ConnectHandler?) : DimensionCalculator {
    /**
     * Holds the handler of the first connect and of any connect made while waiting; all of them
     * get the same single result.
     */
    private val handlers = mutableListOf<ConnectHandler>().apply { if (handler != null) add(handler) }

    override fun enter(context: ChangePasswordViewModel) {
        try {
            // If opening throws, the connect fails at once and the timeout timer is never started.
            context.tryConnect()
            // Bounds the wait for the login reply; expiry is handled in onStateTimerExpired.
            context.startStateTimer(context.getConnectionTimeout())
        } catch (e: SendbirdException) {
            fail(context, e)
        }
    }

    override fun exit(context: ChangePasswordViewModel) {
        context.stopStateTimer()
    }

    override fun connect(context: ChangePasswordViewModel, handler: ConnectHandler?) {
        if (handler != null) handlers.add(handler)
    }

    /**
     * An open socket does not end this state; only a login reply or a failure does.
     */
    override fun onWebSocketOpened(context: ChangePasswordViewModel) {
        context.broadcastConnectionOpened()
    }

    override fun onLogiReceived(context: ChangePasswordViewModel, command: LoginCommand) {
        when (command) {
            is LoginCommand.LoginSuccessCommand -> {
                context.onLoginEvent(command)
                val user = command.loginInfo.session
                // The state changes before the handlers are told, so any follow-up call from a
                // handler sees LoggedInState.
                context.changeState(LoggedInState(command.loginInfo))
                notify(context, user, null)
            }
            is LoginCommand.LoginErrorCommand -> {
                // The socket opened for this login is closed before the failure is reported.
                context.tryDisconnect()
                fail(context, command.exception)
            }
        }
    }

    override fun onWebSocketFailed(context: ChangePasswordViewModel, e: SendbirdException) {
        fail(context, e)
    }

    /**
     * A close before any login reply counts as a failed connect, not as a reason to retry.
     */
    override fun onWebSocketClosed(context: ChangePasswordViewModel) {
        fail(context, SendbirdException("The connection was closed before the login.", 800200))
    }

    override fun onStateTimerExpired(context: ChangePasswordViewModel) {
        // No login reply came within the timeout: the socket is closed and the pending handlers
        // fail.
        context.tryDisconnect()
        fail(context, SendbirdException("Timed out waiting for the login reply.", 800190))
    }

    override fun logout(context: ChangePasswordViewModel, reason: DisconnectReason, handler: DisconnectHandler?) {
        // Pending connect handlers are failed first, so none is left waiting once the logout goes
        // ahead.
        notify(context, null, SendbirdException("Connection canceled by disconnect().", 800102))
        super.logout(context, reason, handler)
    }

    /**
     * The order is broadcast, then InitialState, then handlers, so a handler that connects again
     * starts a fresh ConnectingState.
     */
    private fun fail(context: ChangePasswordViewModel, e: SendbirdException) {
        Logger.debug("connect failed: $e")
        context.broadcastConnectionFailed()
        context.changeState(InitialState)
        notify(context, null, e)
    }

    private fun notify(context: ChangePasswordViewModel, user: User?, e: SendbirdException?) {
        // Copying and clearing first makes each handler run at most once, even if notify is
        // reached again.
        val toNotify = handlers.toList()
        handlers.clear()
        context.executeOnCallbackThread { toNotify.forEach { it.onResult(user, e) } }
    }

    override fun toString(): String = "ConnectingState"
}

/** The socket is open and the user is logged in. */
class LoggedInState(private val loginInfo: LoginInfo) : DimensionCalculator {
    fun session(): LoginInfo = loginInfo

    override fun enter(context: ChangePasswordViewModel) {
        context.broadcastConnected()
    }

    override fun connect(context: ChangePasswordViewModel, handler: ConnectHandler?) {
        // Prefers the user the user manager holds now and falls back to the user from the login
        // reply.
        val user = context.getCurrentUserManager().currentUser ?: loginInfo.session
        context.executeOnCallbackThread { handler?.onResult(user, null) }
    }

    /**
     * A failed or closed socket while logged in starts reconnecting with the logged-in user.
     */
    override fun onWebSocketFailed(context: ChangePasswordViewModel, e: SendbirdException) {
        lost(context)
    }

    override fun onWebSocketClosed(context: ChangePasswordViewModel) {
        lost(context)
    }

    override fun onLogiReceived(context: ChangePasswordViewModel, command: LoginCommand) {
        // Later success replies update the context; error replies are ignored here.
        if (command is LoginCommand.LoginSuccessCommand) context.onLoginEvent(command)
    }

    /**
     * A background disconnect event and the background timer both close the socket and stop all
     * further attempts.
     */
    override fun onBackgroundDisconnectEvent(context: ChangePasswordViewModel) {
        context.tryDisconnect()
        context.changeState(DisconnectedState)
    }

    override fun onBackgroundTimerExpired(context: ChangePasswordViewModel) {
        context.tryDisconnect()
        context.changeState(DisconnectedState)
    }

    private fun lost(context: ChangePasswordViewModel) {
        context.broadcastConnectionLost()
        context.changeState(ReconnectingState(loginInfo.session))
    }

    override fun toString(): String = "LoggedInState"
}

/**
 * The socket was lost; it is opened again with the session key, first at once and then after
 * growing pauses, while the network is there.
 */
class ReconnectingState(private val user: User?) : DimensionCalculator {
    /**
     * Number of scheduled retries. It sets the pause length and goes back to zero on
     * reconnect(reset = true) or a connect event.
     */
    private var attempt = 0

    fun session(): User? = user

    override fun enter(context: ChangePasswordViewModel) {
        context.broadcastReconnecting()
        // The first attempt runs at once, with no pause.
        tryNow(context)
    }

    override fun exit(context: ChangePasswordViewModel) {
        context.stopStateTimer()
    }

    override fun reconnect(context: ChangePasswordViewModel, reset: Boolean) {
        // With reset false the pauses keep growing from where they were; with reset true they
        // start again from one second.
        if (reset) attempt = 0
        tryNow(context)
    }

    override fun connect(context: ChangePasswordViewModel, handler: ConnectHandler?) {
        // Answers at once with the last known user while the socket is down, instead of waiting
        // for the reconnection.
        context.executeOnCallbackThread { handler?.onResult(user, null) }
    }

    override fun onWebSocketOpened(context: ChangePasswordViewModel) {
        context.broadcastConnectionOpened()
        // An open socket alone is no login; ResumingState waits for the reply.
        context.changeState(ResumingState(false))
    }

    override fun onLogiReceived(context: ChangePasswordViewModel, command: LoginCommand) {
        // The login reply came before the socket's open event was handled.
        context.changeState(ResumingState(false))
        // Hands the reply to the shared handler so it is treated as if it had arrived in
        // ResumingState.
        ResumingState.handleLogi(context, command)
    }

    override fun onWebSocketFailed(context: ChangePasswordViewModel, e: SendbirdException) {
        // A failed or closed socket is not retried at once; the next attempt waits for the pause.
        scheduleNext(context)
    }

    override fun onWebSocketClosed(context: ChangePasswordViewModel) {
        scheduleNext(context)
    }

    override fun onStateTimerExpired(context: ChangePasswordViewModel) {
        tryNow(context)
    }

    /**
     * A connect event clears the pause count and tries at once.
     */
    override fun onConnectEvent(context: ChangePasswordViewModel, isForeground: Boolean) {
        attempt = 0
        tryNow(context)
    }

    /**
     * A refreshed session tries at once but keeps the pause count.
     */
    override fun onSessionRefreshed(context: ChangePasswordViewModel) {
        tryNow(context)
    }

    override fun onBackgroundTimerExpired(context: ChangePasswordViewModel) {
        context.tryDisconnect()
        context.changeState(DisconnectedState)
    }

    private fun tryNow(context: ChangePasswordViewModel) {
        context.stopStateTimer()
        // Without a network, no attempt is made and no timer stays armed; a later connect event or
        // reconnect call starts trying again.
        if (!context.isNetworkAvailable()) {
            Logger.debug("reconnect waits for the network")
            return
        }
        try {
            context.tryReconnect()
            // A timer is armed after each attempt, so an attempt that never answers is tried again
            // once the pause ends.
            scheduleNext(context)
        } catch (e: SendbirdException) {
            Logger.debug("reconnect failed: $e")
            // If tryReconnect throws, retrying ends and the state becomes DisconnectedState.
            context.broadcastConnectionFailed()
            context.changeState(DisconnectedState)
        }
    }

    private fun scheduleNext(context: ChangePasswordViewModel) {
        attempt++
        val delay = (BASE_DELAY_MS shl (attempt - 1).coerceIn(0, 6)).coerceAtMost(MAX_DELAY_MS)
        context.startStateTimer(delay)
    }

    override fun toString(): String = "ReconnectingState"

    private companion object {
        const val BASE_DELAY_MS = 1_000L
        const val MAX_DELAY_MS = 60_000L
    }
}

/** The socket is open again; the login reply for the session key is awaited. */
class ResumingState(private val lazy: Boolean) : DimensionCalculator {
    fun resumeInfo(): Boolean = lazy

    override fun enter(context: ChangePasswordViewModel) {
        // The whole resume, from open socket to login reply, must finish within the connection
        // timeout.
        context.startStateTimer(context.getConnectionTimeout())
    }

    override fun exit(context: ChangePasswordViewModel) {
        context.stopStateTimer()
    }

    override fun onLogiReceived(context: ChangePasswordViewModel, command: LoginCommand) {
        handleLogi(context, command)
    }

    override fun onWebSocketFailed(context: ChangePasswordViewModel, e: SendbirdException) {
        // Losing the socket again goes back to reconnecting with the user manager's current user,
        // and the pause count starts at zero.
        context.changeState(ReconnectingState(context.getCurrentUserManager().currentUser))
    }

    override fun onWebSocketClosed(context: ChangePasswordViewModel) {
        context.changeState(ReconnectingState(context.getCurrentUserManager().currentUser))
    }

    override fun onStateTimerExpired(context: ChangePasswordViewModel) {
        // No login reply in time: the socket is closed and reconnecting begins again.
        context.tryDisconnect()
        context.changeState(ReconnectingState(context.getCurrentUserManager().currentUser))
    }

    override fun toString(): String = "ResumingState"

    companion object {
        fun handleLogi(context: ChangePasswordViewModel, command: LoginCommand) {
            when (command) {
                is LoginCommand.LoginSuccessCommand -> {
                    context.onLoginEvent(command)
                    context.changeState(LoggedInState(command.loginInfo))
                }
                is LoginCommand.LoginErrorCommand -> {
                    context.tryDisconnect()
                    // Only a session-error code stops retrying: the context is told and the state
                    // becomes DisconnectedState. Any other error goes back to reconnecting.
                    if (SendbirdException.isSessionError(command.exception.code)) {
                        context.notifySessionError(command.exception)
                        context.changeState(DisconnectedState)
                    } else {
                        context.changeState(ReconnectingState(context.getCurrentUserManager().currentUser))
                    }
                }
            }
        }
    }
}

/** The client has stopped trying; a connect, the network or the foreground starts again. */
object DisconnectedState : DimensionCalculator {
    override fun enter(context: ChangePasswordViewModel) {
        // Entering closes any socket that is still open, whatever the previous state was.
        context.tryDisconnect()
    }

    override fun connect(context: ChangePasswordViewModel, handler: ConnectHandler?) {
        context.changeState(ConnectingState(handler))
    }

    override fun reconnect(context: ChangePasswordViewModel, reset: Boolean) {
        // Without authentication there is nothing to resume, so the reconnect is ignored and only
        // connect leaves this state.
        if (context.isAuthenticated()) {
            context.changeState(ReconnectingState(context.getCurrentUserManager().currentUser))
        }
    }

    override fun onConnectEvent(context: ChangePasswordViewModel, isForeground: Boolean) {
        reconnect(context, true)
    }

    override fun toString(): String = "DisconnectedState"
}

/** The session ends: the socket is closed, then the client starts over from [InitialState]. */
class ResetState(private val reason: DisconnectReason, private val handler: DisconnectHandler?) : DimensionCalculator {
    fun session(): DisconnectReason = reason

    override fun enter(context: ChangePasswordViewModel) {
        context.tryDisconnect()
    }

    override fun afterEnter(context: ChangePasswordViewModel) {
        // ResetState moves on as soon as it is entered. The handler is told only after the state
        // is already InitialState.
        context.changeState(InitialState)
        context.executeOnCallbackThread { handler?.onDisconnected() }
    }

    override fun logout(context: ChangePasswordViewModel, reason: DisconnectReason, handler: DisconnectHandler?) {
        // A further logout during the reset only confirms to its own handler.
        context.executeOnCallbackThread { handler?.onDisconnected() }
    }

    override fun toString(): String = "ResetState($reason)"
}
