/*
 * Built on GroupChannelListener, it forwards message-cancel, message-received, upsert-result and
 * channel-update events to an optional delegate and drops them when none is set.
 */
package app.broadcast

import app.channel.BaseChannel
import channel.cache.MessageUpsert
import com.sendbird.android.message.BaseMessage
import handler.GroupChannelListener

/**
 *  GroupChannelListener that forwards channel events to a delegate
 */
abstract class ForwardingEventListener : GroupChannelListener(), ChannelEvent {
    /**
     * Null until assigned; events arriving before then are lost.
     */
    var delegate: ChannelEvent? = null

    override fun onMessageCanceled(canceledMessage: BaseMessage) {
        delegate?.onMessageCanceled(canceledMessage)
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
}
