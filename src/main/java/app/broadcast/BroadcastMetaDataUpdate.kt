package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener

/**
 * A lambda used to invoke the onMetaCountersUpdated() function on channel listeners
 * with the given counters.
 */
internal class BroadcastMetaDataUpdate(
    private val channel: BaseChannel,
    private val counts: MutableMap<String, Int>
) : (ChannelEventListener) -> Unit {

    /**
     * Every listener receives the same mutable counter map instance held by this object.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onMetaCountersUpdated(channel, counts)
}
