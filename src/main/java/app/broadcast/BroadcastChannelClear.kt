package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener

/**
 * A lambda used to invoke the onChannelChanged() function on channel listeners
 * for the given channel.
 */
internal class BroadcastChannelClear(private val channel: BaseChannel) :
    (ChannelEventListener) -> Unit {

    /**
     * Passes the channel unchanged; any BaseChannel is accepted, no cast is made.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onChannelChanged(channel)
}
