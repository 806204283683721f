/*
 * Extends ChannelEventAdapter and passes message-cancel, message-received, upsert-result and
 * channel-update events to an optional delegate, doing nothing when none is set.
 * onChannelTimestampUpdated and onMarkedAsRead are empty hooks for subclasses and are not
 * forwarded.
 */
package app.broadcast

import app.channel.BaseChannel
import channel.cache.MessageUpsert
import com.sendbird.android.message.BaseMessage
import handler.ChannelEventAdapter

/**
 *  ChannelEventAdapter that forwards channel events to a delegate
 */
abstract class ForwardingEventHandler : ChannelEventAdapter(), ChannelEvent {
    /**
     * Null by default; events arriving before it is set are dropped.
     */
    var delegate: ChannelEvent? = null

    override fun onMessageCanceled(canceledMessage: BaseMessage) {
        delegate?.onMessageCanceled(canceledMessage)
    }

    open fun onChannelTimestampUpdated(channel: BaseChannel, timestamp: Long) {
    }

    override fun onMessageReceived2(channel: BaseChannel, message: BaseMessage) {
        delegate?.onMessageReceived2(channel, message)
    }

    override fun onUpsertResult(upsertResult: MessageUpsert) {
        delegate?.onUpsertResult(upsertResult)
    }

    override fun onChannelUpdated(channel: BaseChannel) {
        delegate?.onChannelUpdated(channel)
    }

    /** The channel was marked as read up to the timestamp. */
    open fun onMarkedAsRead(channel: BaseChannel, timestamp: Long) {}
}
