/*
 * Builds the body that posts a text user message to an open or a group channel, taking its content
 * and options from UserMessageCreateParams. The endpoint is chosen at construction from
 * openChannel and filled with the URL-encoded channel URL. The JSON object is filled once, when
 * the request is constructed. toJsonBody only converts those stored values, so later changes to
 * params are not seen.
 */
package app.chat

import com.sendbird.android.message.MentionType
import com.sendbird.android.message.PushNotificationDeliveryOption
import com.sendbird.android.params.UserMessageCreateParams
import com.google.gson.JsonObject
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

internal class UserMessageRequest(
    private val openChannel: Boolean,
    private val channelUrl: String,
    private val requestId: String,
    val params: UserMessageCreateParams,
    override val user: User?
) : MessageRequestBase {
    override val url: String = (if (openChannel) {
        ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES
    } else {
        ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES
    }).publicUrl().format(channelUrl.urlEncode())

    private val body: JsonObject = JsonObject().apply {
        this.addProperty("message_type", MessageFilterType.USER.value)
        this.putValue("user_id", user?.userId)
        this.putStringIfNotEmpty("req_id", requestId)
        // parent_message_id is conditioned on a positive id, so a value of 0 stands for no parent.
        this.putIf("parent_message_id", params.parentMessageId) { params.parentMessageId > 0 }
        this.addProperty("message", params.message)
        this.putValue("data", params.data)
        this.putValue("custom_type", params.customType)
        this.putValue("mention_type", params.mentionType.value)
        this.putValue("mentioned_message_template", params.mentionedMessageTemplate)
        // mentioned_user_ids is considered only for the USERS mention type. With any other type,
        // the id list in params is not sent.
        params.mentionType.also {
            when (it) {
                MentionType.USERS -> { this.putCollectionIfNotEmpty("mentioned_user_ids", params.mentionedUserIds) }
                else -> {
                    /** nothing to do */
                }
            }
        }
        // push_option is conditioned only on SUPPRESS. Other delivery options add no value here.
        this.putIf("push_option", "suppress") { params.pushNotificationDeliveryOption == PushNotificationDeliveryOption.SUPPRESS }
        this.putValue("sorted_metaarray", params.metaArrays?.map { it.toJson() })
        this.putValue("target_langs", params.translationTargetLanguages)
        this.putValue("apple_critical_alert_options", params.appleCriticalAlertOptions)
        this.putIf("reply_to_channel", true) { params.replyToChannel }
        this.putValue("poll_id", params.pollId)
        this.putIf("pin_message", true) { params.isPinnedMessage }
    }

    override fun toJsonBody() = body.toRequestBody()
}
