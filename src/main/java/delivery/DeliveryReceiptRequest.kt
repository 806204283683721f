package delivery

import api.ApiEndpoint
import app.json.convert.toRequestBody
import app.json.convert.urlEncode
import com.google.gson.JsonObject
import com.sendbird.android.user.User
import messaging.protocol.MessageRequestBase

/**
 * Tells the chat service that the message of a push notification has been delivered to the
 * user the push was sent to. The user id comes from the push, so no session is needed.
 */
internal class DeliveryReceiptRequest(
    channelUrl: String,
    private val messageId: Long,
    private val recipientId: String,
) : MessageRequestBase {
    override val url: String =
        ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES_MARKASDELIVERED.publicUrl().format(channelUrl.urlEncode())

    override val user: User? get() = null

    override val isSessionKeyRequired: Boolean get() = false

    override fun toJsonBody() = JsonObject().apply {
        addProperty("user_id", recipientId)
        addProperty("message_id", messageId)
    }.toRequestBody()
}
