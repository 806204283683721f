package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener

/**
 * A lambda used to invoke the onMetaCountersDeleted() function on channel listeners
 * with the given keys.
 */
internal class BroadcastTagsUpdate(private val channel: BaseChannel, private val tags: List<String>) :
    (ChannelEventListener) -> Unit {

    /**
     * The tag list is passed as the deleted counter keys to each listener.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onMetaCountersDeleted(channel, tags)
}
