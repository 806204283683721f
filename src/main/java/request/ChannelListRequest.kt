package request

import api.ApiEndpoint
import app.chat.main.ApiClient
import app.json.convert.urlEncode
import app.messagequery.CustomTypeCountParams
import com.sendbird.android.user.User
import messaging.protocol.RequestBase

/**
 * Asks how many of the user's group channels have unread messages, counting only the channels of
 * the given custom types and super channel kind.
 */
internal class ChannelListRequest(
    @Suppress("unused") private val context: ApiClient,
    private val countParams: CustomTypeCountParams,
    override val user: User?,
) : RequestBase {
    override val url: String =
        ApiEndpoint.USERS_USERID_UNREADCHANNELCOUNT.publicUrl().format(user?.userId.urlEncode())

    override val isCurrentUserRequired: Boolean get() = true

    override val params: Map<String, String>
        get() = mapOf("super_mode" to countParams.superChannelFilter.value)

    override fun multiValueParams(): Map<String, Collection<String>> =
        countParams.customTypes?.takeIf { it.isNotEmpty() }?.let { mapOf("custom_types" to it) } ?: emptyMap()
}
