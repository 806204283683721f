package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener

/**
 * A lambda used to invoke the onMetaCountersCreated() function on channel listeners
 * with the given counters.
 */
internal class BroadcastMetadataCounts(
    private val channel: BaseChannel,
    private val counts: MutableMap<String, Int>
) : (ChannelEventListener) -> Unit {

    /**
     * Each listener receives the same mutable map instance held by this object.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onMetaCountersCreated(channel, counts)
}
