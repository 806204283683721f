package app.broadcast

import app.channel.BaseChannel
import app.channel.GroupChannel
import channel.cache.MessageUpsert
import com.sendbird.android.message.BaseMessage

/**
 * What the message collections hear from the event processor: a message canceled, received or
 * written to the cache, and a channel updated.
 */
interface ChannelEvent {
    fun onMessageCanceled(canceledMessage: BaseMessage)

    fun onMessageReceived2(channel: BaseChannel, message: BaseMessage)

    fun onUpsertResult(upsertResult: MessageUpsert)

    fun onChannelUpdated(channel: BaseChannel)

    fun onMessageUpdated(channel: BaseChannel, message: BaseMessage)

    /** The channel's message offset moved, so its messages before the offset are no longer shown. */
    fun onMessageOffsetUpdated(channel: GroupChannel)
}
