package app.session3

import com.sendbird.android.exception.SendbirdException

/**
 * How a session refresh ended: the key changed (or had already changed), the session is gone for
 * good, or the refresh failed and may be tried again.
 */
sealed class SessionRefreshResult

data class SessionChangedResult(val refreshed: Boolean) : SessionRefreshResult()

data class SessionErrorResult(val error: SendbirdException) : SessionRefreshResult()

data class SessionFailedResult(val error: SendbirdException) : SessionRefreshResult()
