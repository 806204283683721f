package app.chat.main

import app.session3.SessionRefreshResult
import com.sendbird.android.exception.SendbirdException
import handler.DisconnectHandler
import java.util.concurrent.Future

/**
 * What the request queue and the connection state machine ask of the chat session: its key, its
 * refresh, and what to do when it is closed or fails.
 */
interface SessionInterface {
    fun hasSessionKey(): Boolean

    fun getSessionKey(): String?

    fun hasSavedSessionKey(): Boolean

    fun isSessionValid(): Boolean

    /** True once a connection has been started for a user. */
    fun isConnected(): Boolean

    fun requestSessionRefresh(maxRetries: Int): Future<SessionRefreshResult>

    fun onSessionRefreshed()

    fun onSessionClosed(disconnectHandler: DisconnectHandler)

    fun onSessionError(sendbirdException: SendbirdException)
}
