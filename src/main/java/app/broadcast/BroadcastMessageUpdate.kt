package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener
import com.sendbird.android.message.ThreadInfoUpdateEvent

/**
 * A lambda used to invoke the onThreadInfoUpdated() function on channel listeners
 * with the given thread info.
 */
internal class BroadcastMessageUpdate(
    private val channel: BaseChannel,
    private val threadInfo: ThreadInfoUpdateEvent
) : (ChannelEventListener) -> Unit {

    /**
     * The thread info object given at construction is passed unchanged to each listener.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onThreadInfoUpdated(channel, threadInfo)
}
