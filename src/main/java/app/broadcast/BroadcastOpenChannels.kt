package app.broadcast

import app.channel.OpenChannel
import handler.OpenChannelListener

/**
 * A lambda used to invoke the onOpenChannelsChanged() function on open channel listeners
 * with the given open channels.
 */
internal class BroadcastOpenChannels(private val channels: List<OpenChannel>) :
    (OpenChannelListener) -> Unit {

    /**
     * Every listener receives the same open channel list instance given at construction.
     */
    override fun invoke(listener: OpenChannelListener) {
        listener.onOpenChannelsChanged(channels)
    }
}
