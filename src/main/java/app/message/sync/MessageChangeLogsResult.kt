/*
 * Turns one message changelog response into the updated messages, the deleted message ids, the
 * paging flag, the next token and a latest timestamp for the page.
 */
package app.message.sync

import app.broadcast.EventProcessor
import app.channel.BaseChannel
import app.chat.main.ApiClient
import app.json.convert.MutableLong
import app.json.convert.getBooleanOrDefault
import app.json.convert.getJsonObjectListOrDefault
import app.json.convert.getLong
import app.json.convert.getStringOrDefault
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.MessageFactory
import com.google.gson.JsonObject

internal data class MessageChangeLogsResult(
    val updatedMessages: List<BaseMessage>,
    val deletedMessageIds: List<Long>,
    val hasMore: Boolean, // Whether there's more to the token.
    val token: String,
    val latestUpdatedTs: Long,
) {
    companion object Factory {
        fun parse(context: ApiClient, channelManager: EventProcessor, channel: BaseChannel, jsonObject: JsonObject): MessageChangeLogsResult {
            // Starts at 0, so a page with no updates and no deletions reports latestUpdatedTs as
            // 0.
            val latestTs = app.json.convert.MutableLong(0L)

            // Entries that parseMessage returns null for are dropped, so the list can be shorter
            // than the updated array.
            val updatedMessages = jsonObject.getJsonObjectListOrDefault("updated", emptyList()).mapNotNull { MessageFactory.parseMessage(context, channelManager, it, channel.url, channel.channelType) }

            // Each message offers the larger of its createdAt and updatedAt. For example,
            // createdAt 100 and updatedAt 250 offers 250.
            updatedMessages.forEach { msg -> latestTs.raiseTo(maxOf(msg.createdAt, msg.updatedAt)) }

            val deletedMessages = jsonObject.getJsonObjectListOrDefault("deleted", emptyList())
            // Deletions without deleted_at offer nothing. The id list below also skips entries
            // without message_id.
            deletedMessages.forEach { m -> m.getLong("deleted_at")?.let { latestTs.raiseTo(it) } }

            return MessageChangeLogsResult(
                updatedMessages,
                deletedMessages.mapNotNull { it.getLong("message_id") },
                jsonObject.getBooleanOrDefault("has_more", false),
                jsonObject.getStringOrDefault("next", ""),
                latestTs.get(),
            )
        }
    }
}
