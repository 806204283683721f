/*
 * Builds the shared JSON body of a message update request. toJson writes the channel URL and
 * message id, then the data, custom type and mention fields from the params property that each
 * concrete subclass supplies, and last an optional meta-array block. UserMessageUpdateRequest
 * calls toJson from its buildBody and adds its own fields.
 */
package app.command

import app.json.convert.putValue
import app.json.convert.toJsonArray
import com.sendbird.android.message.MentionType
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.params.BaseMessageUpdateParams
import com.google.gson.JsonObject
import messaging.protocol.CommandType

internal sealed class BaseMessageUpdateRequest(
        commandType: CommandType,
        private val channelUrl: String,
        private val messageId: Long,
        private val baseParams: BaseMessageUpdateParams?,
        private val messages: List<MessageMetaArray>?,
        private val add: Boolean,
        private val upsert: Boolean?
) : SendCommand(commandType) {
    abstract val params: BaseMessageUpdateParams?

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("channel_url", channelUrl)
        addProperty("msg_id", messageId)

        putValue("data", params?.data)
        putValue("custom_type", params?.customType)

        putValue("mention_type", params?.mentionType?.value)
        // User ids are sent only for USERS mentions; other mention types or null params add no id
        // list.
        when(params?.mentionType) {
            MentionType.USERS -> putValue("mentioned_user_ids", params?.mentionedUserIds)
            else -> {}
        }

        if (!messages.isNullOrEmpty()) {
            val updateParams = JsonObject()

            updateParams.add("array", messages.map { it.toJson() }.toJsonArray())
            updateParams.addProperty("mode", if (add) "add" else "remove")
            // Example: add=false and upsert=null give mode "remove" and upsert false.
            updateParams.addProperty("upsert", upsert == true)

            add("metaarray", updateParams)
        }
    }
}
