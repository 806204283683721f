/*
 * Converts provider users into the app's User, taking id from the "user_id" metadata and the
 * nickname as full name.
 */
package app.messaging.mapper

import com.draderen.repositories.messaging.model.OnlineStatus
import com.draderen.repositories.messaging.model.User
import com.sendbird.android.user.User as SendbirdUser

class UserMapper  {
    fun toUsers(users: List<SendbirdUser>) = users.map { user -> toUser(user) }

    /**
     * A null or any unlisted status maps to NON_AVAILABLE.
     */
    fun toOnlineStatus(status: SendbirdUser.ConnectionStatus?): OnlineStatus = when(status) {
        SendbirdUser.ConnectionStatus.NON_AVAILABLE -> OnlineStatus.NON_AVAILABLE
        SendbirdUser.ConnectionStatus.ONLINE -> OnlineStatus.ONLINE
        SendbirdUser.ConnectionStatus.OFFLINE -> OnlineStatus.OFFLINE
        else -> OnlineStatus.NON_AVAILABLE
    }

    /**
     * A "user_id" value that is not a number, such as "u7", leaves id null.
     */
    fun toUser(entity: SendbirdUser): User = User(
        id = entity.metaData.get("user_id")?.toIntOrNull(),
        userId = entity.userId,
        profileUrl = entity.profileUrl,
        connectionStatus = toOnlineStatus(entity.connectionStatus),
        fullName = entity.nickname
    )
}
