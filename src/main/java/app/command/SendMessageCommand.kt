/*
 * Builds the body of a MESG send. buildBody takes the JSON that AbstractMessageCommand builds from
 * the shared constructor arguments and adds the message text and the send-only options. The
 * fallback options given to the constructor are returned as handler, and the silent flag is
 * exposed as isSilent.
 */
package app.command

import app.json.convert.putCollectionIfNotEmpty
import app.json.convert.putIf
import app.json.convert.putValue
import com.sendbird.android.message.AppleCriticalAlertOptions
import com.sendbird.android.message.MentionType
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.message.PushNotificationDeliveryOption
import com.google.gson.JsonObject
import messaging.protocol.CommandType

internal class SendMessageCommand(
        requestId: String?,
        subchannelId: Long,
        channelUrl: String,
        private val message: String,
        data: String?,
        customType: String?,
        mentionType: MentionType?,
        private val mentionedMessageTemplate: String?,
        mentionedUserIds: List<String>?,
        pushOption: PushNotificationDeliveryOption?,
        metaArrayItems: List<MessageMetaArray>?,
        private val targetLangs: List<String>?,
        private val silent: Boolean,
        appleCriticalAlertOptions: AppleCriticalAlertOptions?,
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
        // Starts from the inherited toJson, so the fields below are added to whatever the base
        // command wrote for the shared constructor arguments.
        val json = toJson()
        // The text is written unconditionally, even when it is an empty string.
        json.addProperty("message", message)
        json.putCollectionIfNotEmpty("target_langs", targetLangs)
        json.putIf("silent", silent) { isSilent }
        json.putValue("poll_id", pollId)
        json.putValue("mentioned_message_template", mentionedMessageTemplate)
        return json
    }

    override val handler: FallbackCommand?
        get() = options

    val isSilent get() = silent
}
