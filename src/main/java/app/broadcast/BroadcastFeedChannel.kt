package app.broadcast

import app.channel.BaseChannel
import app.channel.FeedChannel
import handler.ChannelEventAdapter

/**
 * A lambda used to invoke the onOpenChannelChanged() function on feed channel listeners
 * for the given feed channel.
 */
internal class BroadcastFeedChannel(
    private val channel: BaseChannel
) : (ChannelEventAdapter) -> Unit {

    /**
     * Throws ClassCastException unless the stored channel is a FeedChannel when invoked.
     */
    override fun invoke(listener: ChannelEventAdapter) =
        listener.onOpenChannelChanged(channel as FeedChannel)
}
