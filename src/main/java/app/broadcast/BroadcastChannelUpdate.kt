package app.broadcast

import app.channel.BaseChannel
import handler.ChannelEventListener
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.User

/**
 * A lambda used to invoke the onUserBanned() function on channel listeners
 * for the given user.
 */
internal class BroadcastChannelUpdate(
    private val channel: BaseChannel,
    private val user: User
) : (ChannelEventListener) -> Unit {

    /**
     * The user must be a RestrictedUser, otherwise the cast throws ClassCastException.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onUserBanned(channel, user as RestrictedUser)
}
