package app.broadcast

import app.channel.BaseChannel
import app.channel.GroupChannel
import handler.GroupChannelListener

/**
 * A lambda used to invoke the onGroupChannelUpdated() function on group channel listeners
 * for the given group channel.
 */
internal class BroadcastGroupLeave(private val channel: BaseChannel) :
    (GroupChannelListener) -> Unit {

    /**
     * Throws ClassCastException unless the stored channel is a GroupChannel at call time.
     */
    override fun invoke(listener: GroupChannelListener) =
        listener.onGroupChannelUpdated(channel as GroupChannel)
}
