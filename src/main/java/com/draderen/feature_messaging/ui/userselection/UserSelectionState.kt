/*
 * Defines the states a user-selection screen can be in, as a sealed hierarchy whose type parameter
 * R marks the payload type each state relates to.
 */
package com.draderen.feature_messaging.ui.userselection

import com.draderen.feature_messaging.data.model.Message
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.User
import kotlinx.coroutines.flow.Flow

sealed class UserSelectionState<out R> {
    object Loading : UserSelectionState<Nothing>()
    data class UsersReturned(val data: List<User>) : UserSelectionState<Flow<List<User>>>()
    /**
     * Failed stays generic so it fits under any R, and its message may be null.
     */
    data class Failed<out T>(val data: String?) : UserSelectionState<T>()
    object Idle : UserSelectionState<Nothing>()
    data class UserRemoved(val data: Channel) : UserSelectionState<Flow<List<Message>>>()
}
