package handler

import androidx.annotation.CallSuper
import com.sendbird.android.user.UnreadMessageCount
import com.sendbird.android.user.User

/**
 * Subclasses must implement onUsersChanged. onTotalCountUpdated is marked CallSuper but has an
 * empty body, so calling super is currently a no-op.
 */
abstract class UnreadCountHandler2 {

    abstract fun onUsersChanged(users: List<User>)

    /**
     * Gets called with the total unread count and the counts by custom type.
     *
     * @param totalCount total unread count
     * @param totalCountByCustomType total unread count by custom type
     */
    @CallSuper
    open fun onTotalCountUpdated(
        totalCount: Int,
        totalCountByCustomType: Map<String, Int>,
    ) {
    }

    open fun onUnreadCountChanged(unreadMessageCount: UnreadMessageCount) {}

}
