package state

import app.command.LoginCommand
import com.sendbird.android.exception.SendbirdException
import connection.ChangePasswordViewModel
import connection.DisconnectReason
import handler.ConnectHandler
import handler.DisconnectHandler
import logging.Logger

/**
 * One state of the chat connection. The connection state manager hands each call and each socket
 * or app event to the current state, one at a time; a state ignores what it has no use for.
 */
interface DimensionCalculator {
    fun stateName(): String = this::class.java.simpleName

    fun enter(context: ChangePasswordViewModel) {}

    fun afterEnter(context: ChangePasswordViewModel) {}

    fun exit(context: ChangePasswordViewModel) {}

    fun connect(context: ChangePasswordViewModel, handler: ConnectHandler?) {
        Logger.dev("[${stateName()}] connect() ignored")
    }

    fun reconnect(context: ChangePasswordViewModel, reset: Boolean) {}

    /** Ends the session: the socket is closed and everything kept for the user is dropped. */
    fun logout(context: ChangePasswordViewModel, reason: DisconnectReason, handler: DisconnectHandler?) {
        context.changeState(ResetState(reason, handler))
    }

    fun onWebSocketOpened(context: ChangePasswordViewModel) {}

    fun onWebSocketFailed(context: ChangePasswordViewModel, e: SendbirdException) {}

    fun onWebSocketClosed(context: ChangePasswordViewModel) {}

    fun onLogiReceived(context: ChangePasswordViewModel, command: LoginCommand) {}

    fun onStateTimerExpired(context: ChangePasswordViewModel) {}

    fun onBackgroundTimerExpired(context: ChangePasswordViewModel) {}

    fun onBackgroundDisconnectEvent(context: ChangePasswordViewModel) {}

    /** The app came to the foreground or the network came back. */
    fun onConnectEvent(context: ChangePasswordViewModel, isForeground: Boolean) {}

    fun onStateRefreshEvent(context: ChangePasswordViewModel) {}

    fun onSessionRefreshed(context: ChangePasswordViewModel) {}

    fun onSessionRefreshError(context: ChangePasswordViewModel, e: SendbirdException) {
        context.changeState(DisconnectedState)
    }
}
