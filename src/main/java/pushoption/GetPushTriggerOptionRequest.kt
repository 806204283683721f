package pushoption

import api.ApiEndpoint
import app.json.convert.urlEncode
import com.sendbird.android.user.User
import messaging.protocol.RequestBase

/** Reads the current user's push trigger option of one group channel. */
internal class GetPushTriggerOptionRequest(
    channelUrl: String,
    override val user: User?
) : RequestBase {
    override val url: String = ApiEndpoint.USERS_USERID_PUSHPREFERENCE_CHANNELURL.publicUrl()
        .format(user?.userId.urlEncode(), channelUrl.urlEncode())

    override val isCurrentUserRequired: Boolean get() = true
}
