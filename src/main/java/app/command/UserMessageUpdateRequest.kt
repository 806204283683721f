/*
 * Builds the MEDI update body for a user message. It takes the shared fields from
 * BaseMessageUpdateRequest.toJson and adds the message text and the mentioned-message template
 * from the user params.
 */
package app.command

import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.params.UserMessageUpdateParams
import com.google.gson.JsonObject
import app.json.convert.putValue
import messaging.protocol.CommandType

internal class UserMessageUpdateRequest(
        channelUrl: String,
        messageId: Long,
        private val userParams: UserMessageUpdateParams?,
        messages: List<MessageMetaArray>?,
        add: Boolean,
        upsert: Boolean?
) : BaseMessageUpdateRequest(
        CommandType.MEDI,
        channelUrl,
        messageId,
        userParams,
        messages,
        add,
        upsert
) {
    /**
     * Feeds the inherited toJson, so the data, custom type and mention fields also come from
     * userParams.
     */
    override val params: UserMessageUpdateParams?
        get() = userParams

    override fun buildBody(): JsonObject {
        val json = super.toJson()
        json.putValue("message", params?.message)
        json.putValue("mentioned_message_template", params?.mentionedMessageTemplate)
        return json
    }
}
