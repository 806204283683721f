/*
 * Stand-in for the chat SDK's public API (the SDK is not served by the registry): builds message
 * objects from the service's JSON and, for messages being sent, the pending local copy.
 */
package com.sendbird.android.message

import app.channel.ChannelType2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams
import com.sendbird.android.user.User
import java.util.UUID

object MessageFactory {

    /**
     * A message from the JSON of a message list or event, in the given channel; null when the
     * JSON holds no message.
     */
    @JvmStatic
    fun parseMessage(
        context: Any?,
        @Suppress("UNUSED_PARAMETER") channelManager: Any?,
        obj: JsonObject,
        channelUrl: String,
        channelType: ChannelType2
    ): BaseMessage? {
        if (obj.entrySet().isEmpty()) return null
        val json = obj.deepCopy()
        if (!json.has("channel_url")) json.addProperty("channel_url", channelUrl)
        if (!json.has("channel_type")) json.addProperty("channel_type", channelType.value)
        return BaseMessage.createFromJson(context, json)
    }

    /** The message a received command carries (the command's JSON body). */
    @JvmStatic
    fun createMessageFromCommand(context: Any?, @Suppress("UNUSED_PARAMETER") channelManager: Any?, obj: JsonObject): BaseMessage? {
        val url = obj.get("channel_url")?.takeIf { it.isJsonPrimitive }?.asString ?: return null
        return parseMessage(context, null, obj, url, ChannelType2.fromValue(obj.get("channel_type")?.takeIf { it.isJsonPrimitive }?.asString))
    }

    /** The pending local copy of a text message about to be sent by [sender]. */
    @JvmStatic
    fun createUserMessage(
        params: UserMessageCreateParams,
        context: Any?,
        sender: User?,
        channelUrl: String,
        channelType: ChannelType2
    ): UserMessage = UserMessage(context, pendingJson(params.let {
        JsonObject().apply {
            addProperty("type", "MESG")
            addProperty("message", it.message)
            it.mentionedMessageTemplate?.let { t -> addProperty("mentioned_message_template", t) }
            it.translationTargetLanguages?.let { l -> add("target_langs", JsonArray().also { a -> l.forEach(a::add) }) }
        }
    }, params.data, params.customType, params.mentionType, params.mentionedUserIds, params.parentMessageId,
        params.replyToChannel, sender, channelUrl, channelType))

    /** The pending local copy of a file message about to be sent by [sender]. */
    @JvmStatic
    fun createFileMessage(
        params: FileMessageCreateParams,
        context: Any?,
        sender: User?,
        channelUrl: String,
        channelType: ChannelType2
    ): FileMessage = FileMessage(context, pendingJson(JsonObject().apply {
        addProperty("type", "FILE")
        add("file", JsonObject().also {
            it.addProperty("url", params.fileUrl ?: params.file?.toURI()?.toString() ?: "")
            it.addProperty("name", params.fileName ?: params.file?.name ?: "")
            it.addProperty("size", params.fileSize ?: params.file?.length()?.toInt() ?: 0)
            it.addProperty("type", params.mimeType ?: "")
        })
    }, params.data, params.customType, params.mentionType, params.mentionedUserIds, params.parentMessageId,
        params.replyToChannel, sender, channelUrl, channelType)).also { it.messageCreateParams = params }

    private fun pendingJson(
        body: JsonObject,
        data: String?,
        customType: String?,
        mentionType: MentionType,
        mentionedUserIds: List<String>?,
        parentMessageId: Long,
        replyToChannel: Boolean,
        sender: User?,
        channelUrl: String,
        channelType: ChannelType2
    ): JsonObject = body.apply {
        addProperty("req_id", UUID.randomUUID().toString())
        addProperty("msg_id", 0L)
        addProperty("channel_url", channelUrl)
        addProperty("channel_type", channelType.value)
        val now = System.currentTimeMillis()
        addProperty("created_at", now)
        addProperty("updated_at", 0L)
        data?.let { addProperty("data", it) }
        customType?.let { addProperty("custom_type", it) }
        addProperty("mention_type", mentionType.value)
        mentionedUserIds?.let { ids -> add("mentioned_user_ids", JsonArray().also { a -> ids.forEach(a::add) }) }
        if (parentMessageId > 0) addProperty("parent_message_id", parentMessageId)
        addProperty("is_reply_to_channel", replyToChannel)
        sender?.let { add("user", it.toJson()) }
        addProperty("sending_status", SendingStatus.PENDING.value)
    }
}
