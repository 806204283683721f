package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener

/**
 * A lambda used to invoke the onChannelChanged() function on channel listeners
 * for the given channel.
 */
internal class BroadcastChannelRead(private val channel: BaseChannel) :
    (ChannelEventListener) -> Unit {

    /**
     * Passes the channel unchanged; no cast, so any BaseChannel is accepted.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onChannelChanged(channel)
}
