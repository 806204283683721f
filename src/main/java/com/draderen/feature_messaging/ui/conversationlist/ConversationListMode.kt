/*
 * Two modes with no data, Default and Archived, for the conversation list.
 */
package com.draderen.feature_messaging.ui.conversationlist

sealed class ConversationListMode() {
    object Default : ConversationListMode()
    object Archived : ConversationListMode()
}
