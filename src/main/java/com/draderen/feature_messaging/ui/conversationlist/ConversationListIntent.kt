/*
 * Sealed set of inputs for the conversation list. Initialize and Refresh carry no data, and the
 * others carry channels, a channel id, a search query or a loader flag.
 */
package com.draderen.feature_messaging.ui.conversationlist

import com.draderen.repositories.messaging.model.Channel

sealed class ConversationListIntent {
    object Initialize : ConversationListIntent()
    data class GetListOfConversations(val data: List<Channel>) : ConversationListIntent()
    data class ReOpenChannel(val channelId: String) : ConversationListIntent()
    data class CloseChannel(val channel: Channel) : ConversationListIntent()
    data class Search(val query: String) : ConversationListIntent()
    data class LeaveChannel(val channel: Channel) : ConversationListIntent()
    /**
     * page is nullable, so a next-page search can be sent with no page value.
     */
    data class SearchNextPage(val query: String, val page: String?) : ConversationListIntent()
    object Refresh : ConversationListIntent()
    data class GetOnlineStatus(val conversations: List<Channel>) : ConversationListIntent()
    data class GetListOfConversationsFromServer(val showLoader: Boolean) : ConversationListIntent()
}
