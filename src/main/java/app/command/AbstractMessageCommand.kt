/*
 * Writes the fields shared by outgoing message commands into one JSON object. Subclasses such as
 * FileMessageCommand build their request body from toJson and add their own keys on top. Several
 * keys are written only when a condition holds, so an id of 0 or a false flag is left out.
 */
package app.command

import app.json.convert.putCollectionIfNotEmpty
import app.json.convert.putIf
import app.json.convert.putValue
import app.json.convert.toJsonArray
import com.sendbird.android.message.AppleCriticalAlertOptions
import com.sendbird.android.message.MentionType
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.message.PushNotificationDeliveryOption
import com.google.gson.JsonObject
import messaging.protocol.CommandType

sealed class AbstractMessageCommand(
    commandType: CommandType,
    requestId: String?,
    val parentMessageId: Long,
    val channelUrl: String,
    val data: String?,
    val customType: String?,
    val mentionType: MentionType?,
    val mentionedUserIds: List<String>?,
    val pushOption: PushNotificationDeliveryOption?,
    val metaArrayItems: List<MessageMetaArray>?,
    val appleCriticalAlertOptions: AppleCriticalAlertOptions?,
    val replyToChannel: Boolean,
    val pinMessage: Boolean,
) : SendCommand(commandType, requestId) {
    fun toJson(): JsonObject {
        val json = JsonObject()
        // Only a positive parent id marks a reply. An id of 0 or a negative id fails the
        // condition, so the key is omitted.
        json.putIf("parent_message_id", parentMessageId) { parentMessageId > 0 }
        json.addProperty("channel_url", channelUrl)
        // data and custom_type are added directly, so a null value is stored as a JSON null rather
        // than skipped.
        json.addProperty("data", data)
        json.addProperty("custom_type", customType)
        json.putValue("mention_type", mentionType?.value)
        // The user id list is considered only for MentionType.USERS. Any other type, or null,
        // sends no mentioned_user_ids.
        when (mentionType) {
            MentionType.USERS -> json.putCollectionIfNotEmpty("mentioned_user_ids", mentionedUserIds)
            else -> Unit
        }
        if (!metaArrayItems.isNullOrEmpty()) {
            val value = metaArrayItems.map { it.toJson() }
            json.add("metaarray", value.toJsonArray())
        }
        // push_option is sent as the fixed string "suppress" only for SUPPRESS. Any other option,
        // or null, sends nothing.
        json.putIf(
            "push_option",
            "suppress"
        ) { pushOption == PushNotificationDeliveryOption.SUPPRESS }
        if (!metaArrayItems.isNullOrEmpty()) {
            val value = metaArrayItems.map { it.toJson() }
            json.add("metaarray", value.toJsonArray())
        }
        if (appleCriticalAlertOptions != null) {
            json.add("apple_critical_alert_options", appleCriticalAlertOptions.toJson())
        }
        // Each flag is guarded by its own value, so it appears in the JSON only when it is true.
        json.putIf("reply_to_channel", replyToChannel) { replyToChannel }
        json.putIf("pin_message", pinMessage) { pinMessage }
        return json
    }
}
