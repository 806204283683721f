/*
 * Sealed set of conversation-list outcomes: idle and loading states, returned channels, users or
 * search results, channel actions, and failures.
 */
package com.draderen.feature_messaging.ui.conversationlist

import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.SearchResult
import com.draderen.repositories.messaging.model.User
import kotlinx.coroutines.flow.Flow

/**
 * R is covariant, so objects typed with Nothing fit any ConversationListResult<R>. Results that
 * carry data set R to a Flow type, even though they hold plain lists or values.
 */
sealed class ConversationListResult<out R> {
    object Idle: ConversationListResult<Nothing>()
    data object Loading: ConversationListResult<Nothing>()
    data class ChannelsReturned(val data: List<Channel>): ConversationListResult<Flow<List<Channel>>>()
    data class SearchResultReturned(val data: SearchResult?): ConversationListResult<Flow<List<Channel>>>()
    /**
     * Failed has its own T, so any error payload fits while the result stays
     * ConversationListResult<Nothing>.
     */
    data class Failed<T>(val data: T): ConversationListResult<Nothing>()
    data class UsersReturned(val data: List<User>):
        ConversationListResult<Flow<List<User>>>()
    data class ChannelUpdated(val data: Channel):
        ConversationListResult<Flow<Channel>>()
    data object ClearSearch: ConversationListResult<Nothing>()
    data object ProviderInitialized: ConversationListResult<Nothing>()

    data object LeftChannel: ConversationListResult<Any>()

    data object ReOpenedChannel: ConversationListResult<Any>()

    data object ClosedChannel: ConversationListResult<Any>()
    data object SendbirdNotInitialized: ConversationListResult<Nothing>()

    data object Reset: ConversationListResult<Nothing>()
}
