/*
 * Implements MessageProviderRepository by forwarding each call to one MessagingDataSource method,
 * adding no caching, threading or error handling. Return types are inferred from the data source
 * methods. Several names differ between the two sides, so this mapping shows which data source
 * call serves each screen operation.
 */
package messageprovider

import com.draderen.feature_messaging.data.model.Message
import com.draderen.repositories.messaging.model.Channel
import messaging.sendbird.MessagingDataSource

/**
 * Hands every call on to the chat provider's data source.
 */
class MessageProviderRepositoryImpl(private val dataSource: MessagingDataSource) : MessageProviderRepository {
    override fun unreadMessageUpdates() = dataSource.getUnreadMessageUpdates()

    // Unread employee channels mean there are recipients to message; unread client channels mean
    // outgoing (client) messages wait.
    override suspend fun hasValidMessageRecipients() = dataSource.isEmployee()
    override suspend fun hasOutgoingMessages() = dataSource.isClient()

    override fun getMessageInfo(message: Message) = dataSource.getMembers(message)
    override fun getChannel(channelUrl: String) = dataSource.loadChannel(channelUrl)
    override fun getOnlineStatus(userIds: List<String>) = dataSource.getUserStatus(userIds)
    /**
     * loadMembers is served by getMessages, while getMessageInfo above is served by getMembers, so
     * the two names are crossed relative to the data source.
     */
    override fun loadMembers() = dataSource.getMessages()
    override fun sendMessage(message: String) = dataSource.sendMessage(message)
    override fun resendMessage(message: Message) = dataSource.resendMessage(message)
    override fun markAsRead() = dataSource.markAsRead()
    override fun getNextMessages(timestamp: Long) = dataSource.getNextMessages(timestamp)
    override fun getPreviousMessages(timestamp: Long) = dataSource.getPreviousMessages(timestamp)
    override fun deleteMessage(message: Message) = dataSource.deleteMessage(message)
    override fun editMessage(message: Message) = dataSource.editMessage(message)
    override fun openChannel(channelUrl: String) = dataSource.openChannel(channelUrl)
    /**
     * updateNotificationState goes to toggleNotification and channelState to getNotificationState;
     * both yield ChannelSettingsEvent streams.
     */
    override fun updateNotificationState(isOn: Boolean) = dataSource.toggleNotification(isOn)
    override fun channelState() = dataSource.getNotificationState()
    override fun getChannelsFlow(channels: List<Channel>, userId: String) = dataSource.getChannels(channels, userId)
    override fun observeChannelUpdates() = dataSource.getChannelUpdates()
}
