package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener

/**
 * A lambda used to invoke the onMetaDataCreated() function on channel listeners
 * with the given metadata.
 */
internal class BroadcastUserMetadata(
    private val channel: BaseChannel,
    private val metadata: MutableMap<String, String>
) : (ChannelEventListener) -> Unit {

    /**
     * Every listener receives the same mutable metadata map instance held by this object.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onMetaDataCreated(channel, metadata)
}
