package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener

/**
 * A lambda used to invoke the onMetaDataDeleted() function on channel listeners
 * with the given keys.
 */
internal class BroadcastChannelMembers(
    private val channel: BaseChannel,
    private val ids: MutableList<String>
) : (ChannelEventListener) -> Unit {

    /**
     * The id list is passed as the deleted metadata keys to each listener.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onMetaDataDeleted(channel, ids)
}
