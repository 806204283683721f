package app.messaging.mapper

import com.draderen.repositories.messaging.model.OnlineStatus
import com.draderen.repositories.messaging.model.User
import com.sendbird.android.user.User as j_2

class UserMapper  {
    fun toUsers(users: List<j_2>) = users.map { user -> toUser(user) }

    /**
     * Null and any unlisted value fall back to NON_AVAILABLE.
     */
    fun toOnlineStatus(status: j_2.ConnectionStatus?): OnlineStatus = when(status) {
        j_2.ConnectionStatus.NON_AVAILABLE -> OnlineStatus.NON_AVAILABLE
        j_2.ConnectionStatus.ONLINE -> OnlineStatus.ONLINE
        j_2.ConnectionStatus.OFFLINE -> OnlineStatus.OFFLINE
        else -> OnlineStatus.NON_AVAILABLE
    }

    /**
     * toIntOrNull gives a null id for a non-numeric "user_id" instead of throwing.
     */
    fun toUser(entity: j_2): User = User(
        id = entity.metaData.get("user_id")?.toIntOrNull(),
        userId = entity.userId,
        profileUrl = entity.profileUrl,
        connectionStatus = toOnlineStatus(entity.connectionStatus),
        fullName = entity.nickname
    )
}
