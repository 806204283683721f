/*
 * UI states for message info: Idle at first, MembersReceived with nullable read and delivered
 * lists, or Failed holding any data.
 */
package com.draderen.feature_messaging.ui.messageinfo

import com.draderen.repositories.messaging.model.User

sealed class MessageInfoState<out T : Any?> {
    data class MembersReceived(val read: List<User>?, val delivered: List<User>?) : MessageInfoState<Nothing>()
    object Idle : MessageInfoState<Nothing>()
    data class Failed<T>(val data: T) : MessageInfoState<T>()
}
