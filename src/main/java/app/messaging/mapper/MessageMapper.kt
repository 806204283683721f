/*
 * Converts chat-provider messages and their senders into the app's Message and User models.
 * toMessage and fromUserMessage copy the same fields, take delivery-pending and unread counts from
 * the channel when one is given, and map sending status one to one; only toMessage also parses the
 * message's data string into MessageExtraData. Sender metadata supplies id, names and branch, and
 * a "user_description" entry is parsed for the full name.
 */
package app.messaging.mapper

import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.feature_messaging.data.constants.DeliveryStatus
import com.draderen.feature_messaging.data.model.Message
import com.draderen.feature_messaging.data.model.MessageExtraData
import com.draderen.repositories.messaging.model.User
import com.google.gson.Gson
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.SendingStatus
import com.sendbird.android.message.UserMessage
import com.sendbird.android.user.Sender
import app.channel.GroupChannel

object MessageMapper {

fun toMessages(
    messages: List<BaseMessage>,
    channel: GroupChannel?
): List<Message> = messages.map { message -> toMessage(message, channel) }

/**
 * A null message yields an empty Message(), and a null channel leaves both counts null.
 */
fun toMessage(
    message: BaseMessage?,
    channel: GroupChannel?
): Message = if(message != null) Message(
    message = message.message,
    sender = toUser(message.sender),
    createdAt = message.createdAt,
    messageId = message.messageId,
    requestId = message.requestId,
    sendingStatus = toDeliveryStatus(message.sendingStatus),
    undeliveredMessageCount = channel?.getDeliveryPendingCount(message),
    unReadMemberCount = channel?.getUnreadMemberCount(message),
    providerMessageObject = message,
    data = Gson().fromJson(message.data, MessageExtraData::class.java)
) else Message()

/**
 * For metadata {"id": "7"} the id is 7; "user_id" is read only when "id" is absent or null.
 */
fun toUser(sender: Sender?): User = User(
    lastName = sender?.metaData?.get("last_name"),
    id = (sender?.metaData?.get("id") ?: sender?.metaData?.get("user_id"))?.toInt(),
    firstName = sender?.metaData?.get("first_name"),
    userId = sender?.userId,
    profileUrl = sender?.profileUrl,
    branchId = sender?.metaData?.get("branch_id"),
    connectionStatus = UserMapper().toOnlineStatus(sender?.connectionStatus)
).also { user ->
    if(sender?.metaData?.containsKey("user_description") == true) {
        // full_name is cast to String?, so a missing key leaves fullName null.
        val serializer = ACJsonSerializer()
        sender.metaData.get("user_description")?.let { description ->
            user.fullName = serializer.parseMap(description).get("full_name") as String?
        }
    }
}

/**
 * Used as an expression without else, so it must list every SendingStatus value; each maps to the
 * DeliveryStatus of the same name.
 */
private fun toDeliveryStatus(status: SendingStatus): DeliveryStatus = when (status) {
    SendingStatus.CANCELED -> DeliveryStatus.CANCELED
    SendingStatus.FAILED -> DeliveryStatus.FAILED
    SendingStatus.NONE -> DeliveryStatus.NONE
    SendingStatus.PENDING -> DeliveryStatus.PENDING
    SendingStatus.SUCCEEDED -> DeliveryStatus.SUCCEEDED
    SendingStatus.SCHEDULED -> DeliveryStatus.SCHEDULED
}

/**
 * Same fields as toMessage except data, which keeps the Message default.
 */
fun fromUserMessage(message: UserMessage?, channel: GroupChannel?): Message = if(message != null) Message(
    message = message.message,
    sender = toUser(message.sender),
    createdAt = message.createdAt,
    messageId = message.messageId,
    requestId = message.requestId,
    sendingStatus = toDeliveryStatus(message.sendingStatus),
    undeliveredMessageCount = channel?.getDeliveryPendingCount(message),
    unReadMemberCount = channel?.getUnreadMemberCount(message),
    providerMessageObject = message
) else Message()
}
