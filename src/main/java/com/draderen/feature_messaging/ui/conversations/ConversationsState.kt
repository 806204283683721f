/*
 * Lists the states the conversations screen can be in: two fixed ones, Initial and ChatNotReady,
 * and three that carry loaded permissions, loaded statuses or a failure's throwable.
 */
package com.draderen.feature_messaging.ui.conversations

import conversationinfo.ConversationStatuses
import messaging.conversation.ConversationPermissions

/**
 * What the conversations screen shows; each update replaces the previous one.
 */
sealed class ConversationsState {
    object Initial : ConversationsState()
    object ChatNotReady : ConversationsState()
    data class Permissions(val permissions: ConversationPermissions) : ConversationsState()
    data class Statuses(val statuses: ConversationStatuses) : ConversationsState()
    data class Error(val throwable: Throwable) : ConversationsState()
}
