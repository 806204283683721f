/*
 * Describes an update call to the per-user, per-channel push preference endpoint. The URL is
 * formatted from the URL-encoded user id and channel URL, and the request requires the current
 * user. The body is a JSON object that carries the option's value under push_trigger_option.
 */
package pushoption

import api.ApiEndpoint
import app.channel.GroupChannel
import app.json.convert.toRequestBody
import app.json.convert.urlEncode
import com.google.gson.JsonObject
import com.sendbird.android.user.User
import messaging.protocol.UpdateRequestBase
import okhttp3.RequestBody

/** Sets the current user's push trigger option of one group channel. */
internal class SetPushTriggerOptionRequest(
    channelUrl: String,
    private val option: GroupChannel.PushTriggerOption,
    override val user: User?
) : UpdateRequestBase {
    /**
     * Formatted once at construction from the user id held at that time; a null user passes a null
     * id to urlEncode.
     */
    override val url: String = ApiEndpoint.USERS_USERID_PUSHPREFERENCE_CHANNELURL.publicUrl()
        .format(user?.userId.urlEncode(), channelUrl.urlEncode())

    override val isCurrentUserRequired: Boolean get() = true

    override fun toJsonBody(): RequestBody = JsonObject().apply {
        addProperty("push_trigger_option", option.value)
    }.toRequestBody()
}
