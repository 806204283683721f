/*
 * Declares what the messaging screens ask of the chat backend. It covers streams for unread
 * updates, channels, members, presence and message paging, suspend checks of who the user can
 * message, and a plain markAsRead call. Most operations return a Flow of screen-specific events,
 * so callers get results only by collecting it.
 */
package messageprovider

import com.draderen.feature_messaging.data.model.Message
import com.draderen.feature_messaging.ui.channelsettings.ChannelSettingsEvent
import com.draderen.feature_messaging.ui.conversationlist.ConversationListResult
import com.draderen.feature_messaging.ui.message.MessagingEvent
import com.draderen.feature_messaging.ui.messageinfo.MessageInfoState
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.User
import kotlinx.coroutines.flow.Flow

/**
 * What the messaging screens ask of the chat provider.
 */
interface MessageProviderRepository {
    fun unreadMessageUpdates(): Flow<Unit>
    suspend fun hasValidMessageRecipients(): Boolean
    suspend fun hasOutgoingMessages(): Boolean
    /**
     * MessageProviderRepositoryImpl answers this with the data source's getMembers for the
     * message.
     */
    fun getMessageInfo(message: Message): Flow<MessageInfoState<*>>
    fun getChannel(channelUrl: String): Flow<Channel>
    fun getOnlineStatus(userIds: List<String>): Flow<List<User>>
    /**
     * Returns the same MessagingEvent stream type as the message calls;
     * MessageProviderRepositoryImpl fills it from the data source's getMessages.
     */
    fun loadMembers(): Flow<MessagingEvent<Any>>
    fun sendMessage(message: String): Flow<MessagingEvent<Any>>
    fun resendMessage(message: Message): Flow<MessagingEvent<Any>>
    fun markAsRead()
    fun getNextMessages(timestamp: Long): Flow<MessagingEvent<Any>>
    fun getPreviousMessages(timestamp: Long): Flow<MessagingEvent<Any>>
    fun deleteMessage(message: Message): Flow<MessagingEvent<Any>>
    fun editMessage(message: Message): Flow<MessagingEvent<Any>>
    fun openChannel(channelUrl: String): Flow<MessagingEvent<Any>>
    fun updateNotificationState(isOn: Boolean): Flow<ChannelSettingsEvent<Any>>
    fun channelState(): Flow<ChannelSettingsEvent<Any>>
    fun getChannelsFlow(channels: List<Channel>, userId: String): Flow<ConversationListResult<Any>>
    fun observeChannelUpdates(): Flow<ConversationListResult<Any>>
}
