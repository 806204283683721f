package messaging.protocol

import com.sendbird.android.user.User
import okhttp3.RequestBody

/**
 * A PUT request that sends a JSON body on behalf of the current user.
 */
interface UpdateRequestBase : ApiRequest {
    val user: User?

    override val currentUser: User? get() = user

    fun toJsonBody(): RequestBody
}
