package channelmanager

import app.channel.GroupChannel
import com.sendbird.android.message.BaseMessage

/** True when [message] is the channel's last message (same message id). */
fun isLastMessageOf(message: BaseMessage, channel: GroupChannel): Boolean {
    val last = channel.lastMessage ?: return false
    return message.messageId > 0 && last.messageId == message.messageId
}

/** True when [message] was created after the channel's last message. */
fun isNewerThanLastMessageOf(message: BaseMessage, channel: GroupChannel): Boolean {
    val last = channel.lastMessage ?: return false
    return message.createdAt > last.createdAt
}

/** True when [message] is the channel's latest pinned message. */
fun hasPinnedMessage(channel: GroupChannel, message: BaseMessage): Boolean {
    val pinned = channel.lastPinnedMessage ?: return false
    return message.messageId > 0 && pinned.messageId == message.messageId
}
