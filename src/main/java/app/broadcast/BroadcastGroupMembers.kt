package app.broadcast

import app.channel.GroupChannel
import handler.GroupChannelListener

/**
 * A lambda used to invoke the onGroupChannelsChanged() function on group channel listeners
 * with the given group channels.
 */
internal class BroadcastGroupMembers(private val channels: List<GroupChannel>) :
    (GroupChannelListener) -> Unit {

    /**
     * Every listener receives the same channel list instance given at construction, unchanged.
     */
    override fun invoke(listener: GroupChannelListener) {
        listener.onGroupChannelsChanged(channels)
    }
}
