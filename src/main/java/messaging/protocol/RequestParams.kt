package messaging.protocol

import com.sendbird.android.user.User

/**
 * A DELETE request to the chat service; its parameters go into the query string.
 */
interface RequestParams : ApiRequest {
    val user: User? get() = null

    override val currentUser: User? get() = user

    val params: Map<String, String>? get() = null

    fun multiValueParams(): Map<String, Collection<String>> = emptyMap()

    /** The URL before the query string. */
    fun baseUrl(): String = url
}
