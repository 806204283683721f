package messaging.protocol

import app.connection.ApiRequestType
import com.sendbird.android.user.User

/**
 * A request to the chat service's REST API: where it goes, for which user, with which headers,
 * through which HTTP client, and whether it needs the session key, waits for the request queue to
 * open and may be retried after the session is refreshed.
 */
interface ApiRequest {
    val url: String

    val isCurrentUserRequired: Boolean get() = false

    val currentUser: User? get() = null

    val customHeader: Map<String, String> get() = emptyMap()

    val okHttpType: ApiRequestType get() = ApiRequestType.DEFAULT

    val isSessionKeyRequired: Boolean get() = true

    fun headers(): Map<String, String> = customHeader

    fun userId(): String? = currentUser?.userId

    fun waitsForQueue(): Boolean = true

    fun isRetryable(): Boolean = true
}
