package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener

/**
 * A lambda used to invoke the onChannelChanged() function on channel listeners
 * for the given channel.
 */
internal class BroadcastChannelDelete(
    private val channel: BaseChannel
) : (ChannelEventListener) -> Unit {

    /**
     * Any BaseChannel is passed as is; this class makes no cast.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onChannelChanged(channel)
}
