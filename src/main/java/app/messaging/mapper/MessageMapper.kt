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
import ct.h_2
import app.channel.q_2

/**
 * Order is kept. A null channel leaves the pending and unread counts null.
 */
fun List<BaseMessage>.toMessages(
    channel: q_2?
): List<Message> = map { message -> toMessage(message, channel) }

/**
 * extraData comes from Gson, which returns null for a null string and throws on malformed JSON.
 */
fun toMessage(
    message: BaseMessage?,
    channel: q_2?
): Message = if(message != null) Message(
    id = message.v(),
    sender = toUser(message.H()),
    createdAt = message.m(),
    updatedAt = message.y(),
    channelUrl = message.F(),
    deliveryStatus = toDeliveryStatus(message.I()),
    pendingCount = channel?.D0(message),
    unreadCount = channel?.E0(message),
    baseMessage = message,
    extraData = Gson().fromJson(message.o(), MessageExtraData::class.java)
) else Message()

/**
 * id tries "id" first, then "user_id". toInt() throws on a non-numeric value. A null sender gives
 * a User of nulls with NON_AVAILABLE status.
 */
fun toUser(sender: h_2?): User = User(
    lastName = sender?.e()?.get("last_name"),
    id = (sender?.d("id") ?: sender?.d("user_id"))?.toInt(),
    firstName = sender?.d("first_name"),
    userId = sender?.i(),
    profileUrl = sender?.h(),
    branchId = sender?.d("branch_id"),
    connectionStatus = UserMapper().toOnlineStatus(sender?.b())
).also { user ->
    if(sender?.e()?.containsKey("user_description") == true) {
        // fullName is set after construction, and only when user_description is present and
        // non-null. Its value is parsed as a JSON map.
        val serializer = ACJsonSerializer()
        sender.e()?.get("user_description")?.let { description ->
            user.fullName = serializer.parseMap(description).get("full_name") as String?
        }
    }
}

/**
 * An exhaustive when, so a new SendingStatus value stops compilation until it is mapped here.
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
 * Same as toMessage, but extraData keeps Message's default.
 */
fun toUpdatedMessage(message: UserMessage?, channel: q_2?): Message = if(message != null) Message(
    id = message.v(),
    sender = toUser(message.H()),
    createdAt = message.m(),
    updatedAt = message.y(),
    channelUrl = message.F(),
    deliveryStatus = toDeliveryStatus(message.I()),
    pendingCount = channel?.D0(message),
    unreadCount = channel?.E0(message),
    baseMessage = message
) else Message()
