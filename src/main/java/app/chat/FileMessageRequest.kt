/*
 * Assembles the JSON body that posts an already-uploaded file as a file message to an open or a
 * group channel. The constructor fixes the endpoint: the open-channel path when openChannel is
 * true, the group-channel path otherwise, with the encoded channel URL filled in. toJsonBody reads
 * the fields again on each call and converts the result into a request body. Several keys are
 * written only when their condition holds.
 */
package app.chat

import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.message.AppleCriticalAlertOptions
import com.sendbird.android.message.MentionType
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.message.PushNotificationDeliveryOption
import com.google.gson.JsonObject
import com.google.gson.JsonArray
import com.sendbird.android.user.User
import messaging.protocol.MessageRequestBase
import app.channel.MessageFilterType
import app.json.convert.putCollectionIfNotEmpty
import app.json.convert.putIf
import app.json.convert.putStringIfNotEmpty
import app.json.convert.putValue
import app.json.convert.toRequestBody
import app.json.convert.urlEncode
import api.ApiEndpoint

internal class FileMessageRequest(
    private val openChannel: Boolean,
    val requestId: String,
    val parentMessageId: Long,
    private val channelUrl: String,
    private val fileUrl: String,
    private val fileName: String?,
    val fileSize: Int,
    private val fileType: String?,
    private val customType: String?,
    private val data: String?,
    private val thumbnails: JsonArray?,
    val isRequireAuth: Boolean,
    private val mentionType: MentionType?,
    private val mentionedUserIds: List<String>?,
    val pushOption: PushNotificationDeliveryOption?,
    private val metaArrays: List<MessageMetaArray>?,
    private val appleCriticalAlertOptions: AppleCriticalAlertOptions?,
    val isReplyToChannel: Boolean,
    val isPinned: Boolean,
    private val uploadableFileUrlInfoList: List<UploadableFileUrlInfo>,
    override val user: User?
) : MessageRequestBase {
    override val url: String = run {
        val urlFormat = if (openChannel) {
            ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES
        } else {
            ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES
        }
        urlFormat.publicUrl().format(channelUrl.urlEncode())
    }

    override fun toJsonBody() = JsonObject().apply {
        this.addProperty("message_type", MessageFilterType.FILE.value)
        this.putValue("user_id", user?.userId)
        this.putStringIfNotEmpty("req_id", requestId)
        // A parentMessageId of 0 or less is treated as no parent. The same positive-only condition
        // applies to fileSize, so a size of 0 is not tied to a file_size value.
        this.putIf("parent_message_id", parentMessageId) { parentMessageId > 0 }
        this.addProperty("url", fileUrl)
        this.putValue("file_name", fileName)
        this.putIf("file_size", fileSize) { fileSize > 0 }
        this.putValue("file_type", fileType)
        this.putValue("custom_type", customType)
        this.putValue("data", data)
        this.putValue("thumbnails", thumbnails)
        // putIf is given the flag itself as its condition, so require_auth and the flags below are
        // tied to the flag being true.
        this.putIf("require_auth", true) { isRequireAuth }
        this.putValue("mention_type", mentionType?.value)
        // Mentioned user ids are considered only for the USERS mention type. For any other type,
        // or a null mentionType, the list is ignored even if it has entries.
        mentionType?.also {
            when (it) {
                MentionType.USERS -> { this.putCollectionIfNotEmpty("mentioned_user_ids", mentionedUserIds) }
                else -> {
                    /** nothing to do */
                }
            }
        }
        // Only the SUPPRESS option is tied to a push_option key. Other delivery options, and null,
        // give no value here.
        this.putIf("push_option", "suppress") { pushOption == PushNotificationDeliveryOption.SUPPRESS }
        this.putValue("sorted_metaarray", metaArrays?.map { it.toJson() })
        this.putValue("apple_critical_alert_options", appleCriticalAlertOptions)
        this.putIf("reply_to_channel", true) { isReplyToChannel }
        this.putIf("pin_message", true) { isPinned }
        this.putCollectionIfNotEmpty("files", uploadableFileUrlInfoList.map { it.toJson() })
    }.toRequestBody()
}
