/*
 * Sealed set of three navigation events with no data: channel list, search and new chat.
 */
package com.draderen.feature_messaging.ui.conversationlist

sealed class ConversationListEvent {
    object ShowChannelList: ConversationListEvent()
    object ShowSearch: ConversationListEvent()
    object ShowNewChat: ConversationListEvent()
}
