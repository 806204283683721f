/*
 * Declares the chat operations the messaging screens use, in three shapes. Suspend functions cover
 * one-off setup, token registration and role checks. Flows carry results and ongoing updates.
 * Plain calls handle connection checks, handler clearing and marking as read, and getUnreadCount
 * reports through a callback instead.
 */
package messaging.sendbird

import android.content.Context
import com.draderen.feature_messaging.data.model.Message
import com.draderen.feature_messaging.ui.channelsettings.ChannelSettingsEvent
import com.draderen.feature_messaging.ui.conversationlist.ConversationListResult
import com.draderen.feature_messaging.ui.message.MessagingEvent
import com.draderen.feature_messaging.ui.messageinfo.MessageInfoState
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.User
import kotlinx.coroutines.flow.Flow

/**
 * The chat provider as the messaging screens see it; SendbirdDataSource is the implementation.
 */
interface MessagingDataSource {
    /**
     * Suspends, so it must be called from a coroutine. Connecting is a separate call that takes
     * the user id and token.
     */
    suspend fun init(clientId: String, context: Context)
    fun clearHandlers()
    fun connect(userId: String, token: String): Flow<ConversationListResult<Any>>
    fun isConnected(): Boolean
    fun isSocketOpen(): Boolean
    fun getUserStatus(list: List<String>): Flow<List<User>>
    fun getChannels(channels: List<Channel>, userId: String): Flow<ConversationListResult<Any>>
    /**
     * Takes a channel url, while getMessages, sendMessage, markAsRead and the notification calls
     * take none. Those calls therefore act on whatever channel the implementation holds at the
     * time.
     */
    fun openChannel(channelUrl: String): Flow<MessagingEvent<Any>>
    fun getMessages(): Flow<MessagingEvent<Any>>
    fun getChannelUpdates(): Flow<ConversationListResult<Any>>
    fun getMessageCountUpdates(): Flow<Int>
    fun getUnreadMessageUpdates(): Flow<Unit>
    fun getNextMessages(timeStamp: Long): Flow<MessagingEvent<Any>>
    fun getPreviousMessages(timeStamp: Long): Flow<MessagingEvent<Any>>
    suspend fun registerGcmToken(token: String)
    fun getMembers(message: Message): Flow<MessageInfoState<*>>
    suspend fun isEmployee(): Boolean
    suspend fun isClient(): Boolean
    fun loadChannel(channelUrl: String): Flow<Channel>
    fun deleteMessage(message: Message): Flow<MessagingEvent<Any>>
    fun editMessage(message: Message): Flow<MessagingEvent<Any>>
    fun sendMessage(message: String): Flow<MessagingEvent<Any>>
    fun markAsRead()
    /**
     * Unlike getMessageCountUpdates, which returns a Flow, this delivers the count through the
     * handler.
     */
    fun getUnreadCount(handler: (Int) -> Unit)
    fun getNotificationState(): Flow<ChannelSettingsEvent<Any>>
    fun toggleNotification(isOn: Boolean): Flow<ChannelSettingsEvent<Any>>
    fun resendMessage(message: Message): Flow<MessagingEvent<Any>>
}
