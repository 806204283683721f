package app.command

import app.login.LoginInfo
import com.sendbird.android.user.User
import connection.DisconnectReason
import messaging.protocol.SessionEvent

/**
 * The session events that the connection state machine sends through the event dispatcher.
 * Those derived from [ResetEventBase] change what the client may keep of its session.
 */
abstract class ResetEventBase : SessionEvent

/** The session is connected: by a login, an automatic connect or a reconnect. */
abstract class ConnectEvent(val user: User) : ResetEventBase()

/** The user logged in over a new connection; the login reply carries the session key. */
class LoginEvent(val loginInfo: LoginInfo) : ConnectEvent(loginInfo.session)

/** The session was resumed with a saved session key, without a login. */
class AutoConnectEvent(user: User) : ConnectEvent(user)

/** A lost connection was made again; the login reply may carry a new session key. */
class ReconnectRequestEvent(val loginInfo: LoginInfo) : ConnectEvent(loginInfo.session)

/** A connection for this user and access token is being opened. */
class SessionConnectEvent(val userId: String, val accessToken: String?) : SessionEvent

/** The connection was lost and the client tries to make it again. */
class ReconnectEvent(val user: User?) : ResetEventBase()

/** The client disconnected; the session stays. */
object ClearEvent : ResetEventBase()

/** The session ended; everything kept for it is dropped. */
class ResetEvent(val reason: DisconnectReason) : ResetEventBase()

/** The connection is suspended; requests wait. */
object PauseEvent : ResetEventBase()

/** A suspended connection resumes; a lazy resume opens the socket only when needed. */
class ResumeEvent(private val lazy: Boolean) : SessionEvent {
    fun isLazy(): Boolean = lazy
}

/** The service reports that the session key has expired. */
object SessionExpiredEvent : SessionEvent

/** The session key is to be refreshed. */
object SessionRefreshEvent : SessionEvent
