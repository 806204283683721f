package app.broadcast

import app.collection.BaseCollection
import com.sendbird.android.user.User

/**
 * A lambda used to tell whether an item's identifier differs from the user id
 * @property user represents the user in the chat
 */
internal class UnreadChannelFilter(
    private val user: User
) : (BaseCollection) -> Boolean {
    /**
     * True for every item whose identifier differs from the user's id.
     */
    override fun invoke(it: BaseCollection) = it.identifier != user.userId
}
