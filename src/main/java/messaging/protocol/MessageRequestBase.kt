package messaging.protocol

import com.sendbird.android.user.User
import okhttp3.RequestBody

/**
 * An API request that sends a message body (a JSON object) on behalf of the current user.
 */
interface MessageRequestBase : ApiRequest {
    val user: User?

    override val currentUser: User? get() = user

    fun toJsonBody(): RequestBody
}
