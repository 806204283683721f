/*
 * Sealed set of user selection events: removing users from the channel identified by channelId, or
 * fetching the users' online status.
 */
package com.draderen.feature_messaging.ui.userselection

import com.draderen.repositories.messaging.model.User

sealed class UserSelectionEvent {
    data class RemoveUser(val channelId: String, val users: List<User>) : UserSelectionEvent()
    data class GetOnlineStatus(val users: List<User>) : UserSelectionEvent()
}
