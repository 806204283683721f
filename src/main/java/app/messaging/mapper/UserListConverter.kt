/*
 * Converts chat-provider members and the app's ACUser records into the shared User model, and
 * merges provider details into existing users. Member conversion goes through UserMapper, while
 * ACUser conversion sets connection status to NON_AVAILABLE and turns branchId into text.
 */
package app.messaging.mapper

import com.draderen.repositories.messaging.model.ACUser
import com.draderen.repositories.messaging.model.ACUserResponse
import com.draderen.repositories.messaging.model.OnlineStatus
import com.draderen.repositories.messaging.model.User
import com.draderen.repositories.messaging.model.UserResponse
import com.sendbird.android.user.Member
import com.sendbird.android.user.User as SendbirdUser

/**
 * The cast throws for a null member or one that is not a SendbirdUser.
 */
fun List<Member?>.toUsersFromSdk(): List<User> = map { member -> UserMapper().toUser(member as SendbirdUser) }

/**
 * The chat provider's members as the app's users, for callers outside this file.
 */
object UserListConverter {
    fun convert(members: List<Member?>): List<User> = members.toUsersFromSdk()
}

/**
 * Keeps the receiver's order; a user with an sdkList entry of the same userId takes ten profile
 * fields from the first such entry, while userId, fullName and connection status stay as they
 * were.
 */
fun List<User>.mergeUsers(sdkList: List<User>) =
    map { user ->
        sdkList.find { it.userId == user.userId }?.let { sdkUser ->
            user.copy(
                firstName = sdkUser.firstName,
                id = sdkUser.id,
                lastName = sdkUser.lastName,
                branchId = sdkUser.branchId,
                branchName = sdkUser.branchName,
                departments = sdkUser.departments,
                groups = sdkUser.groups,
                profileUrl = sdkUser.profileUrl,
                guid = sdkUser.guid,
                email = sdkUser.email,
            )
        } ?: user
    }.toMutableList()

/**
 * id takes the ACUser's userId, while the User's userId comes from providerMetadata and is null
 * when that is null.
 */
fun ACUser.toUser() = User(
    userId = providerMetadata?.userId,
    id = userId,
    firstName = firstName,
    lastName = lastName,
    groups = groups,
    departments = departments,
    branchName = branchName,
    profileUrl = profileUrl,
    connectionStatus = OnlineStatus.NON_AVAILABLE,
    branchId = branchId.toString()
)

fun List<ACUser>.toUsers() = map { user -> user.toUser() }

fun ACUserResponse.toUserResponse() = UserResponse(
    page = page,
    users = result.toUsers(),
    page_count = page_count
)
