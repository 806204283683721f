package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener
import com.sendbird.android.user.User

/**
 * A lambda used to invoke the onUserMuted() function on channel listeners
 * for the given user.
 */
internal class BroadcastChannelEvent(
    private val channel: BaseChannel,
    private val user: User
) : (ChannelEventListener) -> Unit {

    /**
     * Any User is passed as is; no RestrictedUser cast is made here.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onUserMuted(channel, user)
}
