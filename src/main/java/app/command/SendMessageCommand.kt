package app.command

import app.json.convert.putCollectionIfNotEmpty
import app.json.convert.putIf
import app.json.convert.putValue
import com.sendbird.android.message.c_2
import com.sendbird.android.message.m_2
import com.sendbird.android.message.p_2
import com.sendbird.android.message.z_2
import com.google.gson.JsonObject
import messaging.protocol.CommandType

internal class SendMessageCommand(
        requestId: String?,
        subchannelId: Long,
        channelUrl: String,
        private val message: String,
        data: String?,
        customType: String?,
        mentionType: m_2?,
        private val mentionedMessageTemplate: String?,
        mentionedUserIds: List<String>?,
        pushOption: z_2?,
        metaArrayItems: List<p_2>?,
        private val targetLangs: List<String>?,
        private val silent: Boolean,
        appleCriticalAlertOptions: c_2?,
        private val pollId: Long?,
        replyToChannel: Boolean,
        pinMessage: Boolean,
        private val options: FallbackCommand?,
) : AbstractMessageCommand(
        CommandType.MESG,
        requestId,
        subchannelId,
        channelUrl,
        data,
        customType,
        mentionType,
        mentionedUserIds,
        pushOption,
        metaArrayItems,
        appleCriticalAlertOptions,
        replyToChannel,
        pinMessage
) {
    override fun buildBody(): JsonObject {
        // Base fields come first; any key added below replaces a same-named base key.
        val json = toJson()
        // message is always sent, even when empty.
        json.addProperty("message", message)
        json.putCollectionIfNotEmpty("target_langs", targetLangs)
        json.putIf("silent", silent) { isSilent }
        json.putValue("poll_id", pollId)
        json.putValue("mentioned_message_template", mentionedMessageTemplate)
        return json
    }

    /**
     * Null when no fallback options were supplied.
     */
    override val fallbackBehavior: FallbackCommand?
        get() = options

    /**
     * Public read of the private silent flag, which is also the predicate putIf uses above.
     */
    val isSilent get() = silent
}
