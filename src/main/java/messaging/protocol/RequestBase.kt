package messaging.protocol

import com.sendbird.android.user.User

/**
 * A GET request to the chat service: its path plus query parameters, single-valued ([params])
 * and multi-valued ([multiValueParams]), made on behalf of [user].
 */
interface RequestBase : ApiRequest {
    val user: User? get() = null

    override val currentUser: User? get() = user

    val params: Map<String, String>? get() = null

    fun multiValueParams(): Map<String, Collection<String>> = emptyMap()

    /** The URL before the query string. */
    fun baseUrl(): String = url
}
