package app.broadcast

import handler.ChannelEventListener

/**
 * A lambda used to invoke the onChannelDeleted() function on channel listeners
 * with the channel url and type of the event.
 */
internal class BroadcastChannelChange(private val event: ChannelBroadcast) :
    (ChannelEventListener) -> Unit {

    /**
     * Sends only the url and type, read from the event when invoked.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onChannelDeleted(event.channelUrl, event.channelType)
}
