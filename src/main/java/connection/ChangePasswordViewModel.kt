package connection

import app.command.LoginCommand
import app.user.CurrentUserManager
import com.sendbird.android.exception.SendbirdException
import state.DimensionCalculator

/**
 * What the connection states may do to the connection: open, reopen and close the socket,
 * change the state, run the state timer, and tell the listeners and the session what happened.
 * The [ConnectionStateManager] provides it.
 */
interface ChangePasswordViewModel {
    fun tryConnect()

    fun tryReconnect()

    fun tryDisconnect()

    fun closeWebSocket()

    fun isAuthenticated(): Boolean

    fun isNetworkAvailable(): Boolean

    fun isBackgroundEnabled(): Boolean

    /** How long a new connection may take until the login reply, in ms. */
    fun getConnectionTimeout(): Long

    fun onLoginEvent(command: LoginCommand.LoginSuccessCommand)

    fun notifySessionError(e: SendbirdException)

    fun executeOnCallbackThread(lambda: () -> Unit)

    fun startStateTimer(delay: Long)

    fun stopStateTimer()

    fun changeState(destination: DimensionCalculator): Boolean

    fun getStatTracker(): WebSocketStatTracker

    fun getCurrentUserManager(): CurrentUserManager

    fun broadcastConnectionOpened()

    fun broadcastConnected()

    fun broadcastReconnecting()

    fun broadcastConnectionLost()

    fun broadcastConnectionFailed()
}
