package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener

/**
 * A lambda used to invoke the onMetaDataUpdated() function on channel listeners
 * with the given metadata.
 */
internal class BroadcastReadReceipts(
    private val channel: BaseChannel,
    private val metadata: MutableMap<String, String>
) : (ChannelEventListener) -> Unit {

    /**
     * Every listener receives the same mutable metadata map instance held by this object.
     */
    override fun invoke(listener: ChannelEventListener) {
        listener.onMetaDataUpdated(channel, metadata)
    }
}
