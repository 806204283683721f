/*
 * Builds the URL for removing a user's push token; the request has no JSON body.
 */
package app.push.request

import api.ApiEndpoint
import app.json.convert.urlEncode
import com.sendbird.android.push.PushTokenType
import com.sendbird.android.user.User
import messaging.protocol.RequestParams

internal class PushUnregisterRequest(
    private val type: PushTokenType,
    private val token: String,
    override val user: User?,
) : RequestParams {

    /**
     * The encoded user id, the token type value and the encoded token fill the format slots in
     * that order.
     */
    override val url = ApiEndpoint.USERS_USERID_PUSH_UNREGISTER.publicUrl().format(
        user?.userId.urlEncode(),
        type.value,
        token.urlEncode(),
    )
}
