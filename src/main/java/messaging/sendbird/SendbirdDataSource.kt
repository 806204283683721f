/*
 * Adapts a callback-based chat SDK (ChatMain, GroupChannel and their handlers) to the
 * MessagingDataSource interface. Callback APIs become Flows through callbackFlow, and one-shot
 * calls become suspend functions through suspendCoroutine. openChannel stores the fetched channel
 * in groupChannel, and most later operations act on that field: message paging, sending, editing,
 * member lookups and notification settings. Each of these is skipped through ?. while the field is
 * null, so openChannel has to succeed first. The channel list is fetched in URL slices by
 * loadAllChannels and buildPageQuery, then mapped to app models by ChannelMapper.
 */
package messaging.sendbird

import android.content.Context
import app.chat2.ChatMain
import app.chat2.ConnectionState
import app.channel.BaseChannel
import app.channel.GroupChannel
import app.channel.MessageFilterType
import handler.GroupChannelListener
import handler.InitHandler
import handler.UnreadCountHandler2
import app.messagequery.ApplicationUserListQueryParams
import query.ChannelQueryParams
import app.messagequery.CustomTypeCountParams
import app.messagequery.InitParams
import app.messagequery.MessageListParams
import app.messagequery.PreviousMessageListQueryParams
import app.messaging.mapper.ChannelMapper
import app.messaging.mapper.MessageMapper
import app.messaging.mapper.UserListConverter
import app.messaging.mapper.UserMapper
import query.ChannelQuery
import com.sendbird.android.user.User as ChatUser
import com.draderen.feature_messaging.data.constants.asNotificationTriggerType
import com.draderen.feature_messaging.data.model.Message
import com.draderen.feature_messaging.data.model.MessageExtraData
import com.draderen.feature_messaging.ui.channelsettings.ChannelSettingsEvent
import com.draderen.feature_messaging.ui.conversationlist.ConversationListResult
import com.draderen.feature_messaging.ui.message.MessagingEvent
import com.draderen.feature_messaging.ui.messageinfo.MessageInfoState
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.User
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.UserMessage
import com.sendbird.android.params.UserMessageUpdateParams
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class SendbirdDataSource(private val context: Context
) : MessagingDataSource {

    companion object {}

    /**
     * The channel most channel-scoped calls act on. It is written by openChannel's getChannel
     * callback, and again by the delivery and read listeners when an update for the same url
     * arrives. While it is null, those calls do nothing and their flows emit at most their initial
     * Reset or Loading event.
     */
    private var groupChannel: GroupChannel? = null

    /**
     * Returned by isConnected. It becomes true only inside registerGcmToken's success callback,
     * and connect's success callback sets it to false.
     */
    private var connected: Boolean = false

    /**
     * Suspends until the handler resumes the coroutine. onSucceeded() resumes normally and
     * onFailed() rethrows the SendbirdException. onUpgradeComplete() does nothing, so the caller
     * stays suspended after it.
     */
    override suspend fun init(clientId: String, context: Context) {
        suspendCoroutine<Unit> { continuation ->
            ChatMain.init(
                InitParams(
                    clientId,
                    context,
                    false,
                ),
                object : InitHandler {
                    override fun onSucceeded() {
                        continuation.resume(Unit)
                    }

                    override fun onUpgradeComplete() {
                    }

                    override fun onFailed(e: SendbirdException) {
                        continuation.resumeWithException(e)
                    }
                },
            )
        }
    }

    override fun clearHandlers() {
        // Marks the current channel as read and passes ignoreError as the handler, so any failure
        // is dropped. It is a no-op when no channel has been opened.
        groupChannel?.markAsRead(::ignoreError)
    }

    override fun connect(userId: String, token: String): Flow<ConversationListResult<Any>> = callbackFlow {
        // Loading is emitted before the connect call, so collectors see it first. The callback
        // then adds one ProviderInitialized or Failed event.
        trySend(ConversationListResult.Loading)
        ChatMain.connect(
            userId,
            token,
        ) { _, e ->
            if (e != null) {
                // Only the SDK exception's message is kept: the new Throwable carries neither the
                // original type nor its stack.
                trySend(ConversationListResult.Failed(Throwable(e.message)))
            } else {
                connected = false
                trySend(ConversationListResult.ProviderInitialized)
            }
        }
        // awaitClose keeps the flow open after the single result, so it ends only when the
        // collector cancels. Every other callbackFlow in this class behaves the same way.
        awaitClose()
    }

    override fun isConnected(): Boolean = connected

    /**
     * Reads the SDK's live connection state rather than the connected field, so the two can
     * disagree.
     */
    override fun isSocketOpen():Boolean = ChatMain.connectionState == ConnectionState.OPEN

    /**
     * limit is set to the number of IDs, so a single call to next covers the whole list. On error
     * nothing is emitted.
     */
    override fun getUserStatus(list: List<String>): Flow<List<User>> = callbackFlow {
        ChatMain.createUserListQuery(
            ApplicationUserListQueryParams(userIdsFilter = list, limit = list.size),
        ).next { users, e ->
            if (e == null && users != null) {
                trySend(
                    UserMapper().toUsers(users),
                )
            }
        }
        awaitClose()
    }

    override fun getChannels(
        channels: List<com.draderen.repositories.messaging.model.Channel>,
        userId: String,
    ):
        Flow<ConversationListResult<Any>> = callbackFlow {
        // Reset always comes first, followed by exactly one ChannelsReturned or Failed event once
        // loadAllChannels finishes or fails.
        trySend(ConversationListResult.Reset)
        loadAllChannels(
            channels,
            {
                // The requested channels, the fetched GroupChannels and userId are all passed to
                // ChannelMapper, which builds the list that is sent.
                trySend(
                    ConversationListResult.ChannelsReturned(
                        ChannelMapper.toChannelList(
                            channels,
                            it,
                            userId,
                        ),
                    ),
                )
            },
            { trySend(ConversationListResult.Failed(Throwable(it.message))) },
        )

        awaitClose()
    }

    /**
     * The listener forwards events only when the url matches that of the channel currently held in
     * groupChannel. Events for other channels are dropped.
     */
    override fun openChannel(channelUrl: String): Flow<MessagingEvent<Any>> = callbackFlow {
        trySend(MessagingEvent.Reset)
        GroupChannel.getChannel(
            channelUrl,
        ) { channel, e ->
            if (e != null) {
                trySend(MessagingEvent.ChannelOpenFailed<Nothing>(e.message))
            } else {
                // The field is assigned before ChannelEntered is sent and before the listener is
                // registered. Every url check inside the listener therefore compares against this
                // channel until a later update replaces it.
                groupChannel = channel
                trySend(
                    MessagingEvent.ChannelEntered(
                        ChannelMapper.toChannel(
                            channel,
                        ),
                    ),
                )

                // The same ID string is passed to getCachedChannel in awaitClose, so closing this flow removes
                // exactly this registration.
                ChatMain.addChannelHandler("CHANNEL_HANDLER_ID", object : GroupChannelListener() {
                    override fun onMessageReceived(baseChannel: BaseChannel, baseMessage: BaseMessage) {
                        if (groupChannel?.url == baseChannel.url) {
                            // The message is mapped with the channel captured from the getChannel
                            // callback, not the current groupChannel, and every received message
                            // is flagged as the last one.
                            val message = MessageMapper.toMessage(baseMessage, channel)
                            message.isLastMessage = true
                            trySend(
                                MessagingEvent.MessageReceived(
                                    message,
                                ),
                            )
                        }
                    }

                    // Emits only when both counts are zero. A channel whose lastMessage is null counts as
                    // zero for both.
                    override fun onDeliveryStatusUpdated(channel: GroupChannel) {
                        super.onDeliveryStatusUpdated(channel)
                        val lastMessage =
                            channel.lastMessage
                        val userUnreadCount =
                            lastMessage?.let {
                                channel.getUnreadMemberCount(
                                    it,
                                )
                            } ?: 0
                        // lastMessage is read a second time, and userUnreadMentionCount takes its
                        // value from getDeliveryPendingCount, not from any mention count.
                        val lastMessageForMentions =
                            channel.lastMessage
                        val userUnreadMentionCount =
                            lastMessageForMentions?.let { channel.getDeliveryPendingCount(it) }
                                ?: 0

                        if (groupChannel?.url == channel.url && userUnreadCount == 0
                            && userUnreadMentionCount == 0
                        ) {
                            // Keeps the freshest channel object, so later paging, sending and
                            // member queries see the updated delivery state.
                            groupChannel = channel
                            trySend(
                                MessagingEvent.MessageDelivered(
                                    ChannelMapper.toChannel(
                                        channel,
                                    ),
                                ),
                            )
                        }
                    }

                    override fun onReadStatusUpdated(channel: GroupChannel) {
                        super.onReadStatusUpdated(channel)
                        val lastMessage =
                            channel.lastMessage
                        val myUnreadCount =
                            lastMessage?.let {
                                channel.getUnreadMemberCount(
                                    it,
                                )
                            } ?: 0
                        // Unlike onDeliveryStatusUpdated, only the unread member count is checked here.
                        if (groupChannel?.url == channel.url && myUnreadCount == 0) {
                            // As in the delivery callback, the field is replaced so later calls
                            // see the updated read state.
                            groupChannel = channel
                            trySend(
                                MessagingEvent.ChannelUpdated(
                                    ChannelMapper.toChannel(
                                        channel,
                                    ),
                                ),
                            )
                        }
                    }

                    override fun onChannelArchived(channel: BaseChannel) {
                        super.onChannelArchived(channel)
                        if (groupChannel?.url == channel.url) {
                            // The BaseChannel is cast to GroupChannel before mapping.
                            trySend(
                                MessagingEvent.ChannelArchived(
                                    ChannelMapper.toChannel(
                                        channel as GroupChannel,
                                    ),
                                ),
                            )
                        }
                    }

                    override fun onMessageUpdated(channel: BaseChannel, message: BaseMessage) {
                        super.onMessageUpdated(channel, message)
                        if (groupChannel?.url == channel.url) {
                            // Unlike onMessageReceived, this maps with the current groupChannel
                            // rather than the channel captured at open time.
                            trySend(
                                MessagingEvent.MessageUpdated(
                                    MessageMapper.toMessage(
                                        message,
                                        groupChannel,
                                    ),
                                ),
                            )
                        }
                    }
                })
            }
        }
        awaitClose { ChatMain.getCachedChannel("CHANNEL_HANDLER_ID") }
    }

    override fun getMessages(): Flow<MessagingEvent<Any>> = callbackFlow {
        trySend(MessagingEvent.Reset)

        // A first page of up to 31 messages. isInclusive and reverse are passed to the SDK as
        // given, and the size checks below depend on the value 31.
        val messageQueryParams = PreviousMessageListQueryParams(
            reverse = true,
            isInclusive = true,
            limit = 31,
        )

        groupChannel?.createMemberListQuery(
            messageQueryParams,
        )?.load { msgs, e ->
            if (e != null) {
                trySend(MessagingEvent.Failed(Throwable(e.message)))
            } else {
                var messages = msgs?.let { MessageMapper.toMessages(it, groupChannel) }?.toMutableList() ?: mutableListOf()
                if (messages.isNotEmpty()) {
                   // The first element is always flagged. Example: 12 results flag both index 0
                   // and index 11; 31 results flag only index 0. A single result is flagged once.
                   messages.first().isLastMessage = true
                }
                if (messages.size < 31 && messages.isNotEmpty()) {
                   messages.last().isLastMessage = true
                }
                // An empty list is still sent as MessagesReturned, so collectors can tell "no
                // messages" apart from a failure.
                trySend(MessagingEvent.MessagesReturned(messages))
            }
        }
        awaitClose()
    }

    override fun getChannelUpdates(): Flow<ConversationListResult<Any>> = callbackFlow {
        // No url filter is applied here: a message in any group channel emits ChannelUpdated for
        // that channel, after a cast to GroupChannel.
        ChatMain.addChannelHandler("CHANNEL_LIST_HANDLER_ID", object : GroupChannelListener() {
            override fun onMessageReceived(channel: BaseChannel, message: BaseMessage) {
                trySend(
                    ConversationListResult.ChannelUpdated(
                        ChannelMapper.toChannel(
                            channel as GroupChannel,
                        ),
                    ),
                )
            }
        })
        // Uses a different handler ID from openChannel's listener, so the channel-list listener
        // and the open-channel listener are registered under separate keys.
        awaitClose { ChatMain.getCachedChannel("CHANNEL_LIST_HANDLER_ID") }
    }

    /**
     * The total is forwarded as is. The handler ID matches the one passed to getCachedUser on close.
     */
    override fun getMessageCountUpdates(): Flow<Int> = callbackFlow {
        ChatMain.addUserHandler("TOTAL_MESSAGE_COUNT_HANDLER", object : UnreadCountHandler2() {
            override fun onUsersChanged(users: List<ChatUser>) {}

            override fun onTotalCountUpdated(totalCount: Int, totalCountByCustomType: Map<String, Int>) {
                super.onTotalCountUpdated(totalCount, totalCountByCustomType)
                trySend(totalCount)
            }
        })

        awaitClose { ChatMain.getCachedUser("TOTAL_MESSAGE_COUNT_HANDLER") }
    }

    override fun getUnreadMessageUpdates(): Flow<Unit> = callbackFlow {
        // Driven by the same total-count callback as getMessageCountUpdates but under its own ID.
        // It sends Unit, acting only as a signal that the count changed.
        ChatMain.addUserHandler("UNREAD_MESSAGE_HANDLER", object : UnreadCountHandler2() {
            override fun onUsersChanged(users: List<ChatUser>) {}

            override fun onTotalCountUpdated(totalCount: Int, totalCountByCustomType: Map<String, Int>) {
                super.onTotalCountUpdated(totalCount, totalCountByCustomType)
                trySend(Unit)
            }
        })

        awaitClose { ChatMain.getCachedUser("UNREAD_MESSAGE_HANDLER") }
    }

    override fun getNextMessages(timeStamp: Long): Flow<MessagingEvent<Any>> = callbackFlow {
        // false marks forward paging. getPreviousMessages passes true, and the loading, returned
        // and failed events all carry the same flag, so a collector can tell the two directions
        // apart.
        trySend(MessagingEvent.LoadingMoreMessages(false))

        // Requests up to 31 messages after timeStamp. With inclusive false, a message exactly at
        // timeStamp is not returned again.
        val params = MessageListParams().apply {
            nextResultSize = 31
            inclusive = false
            messageType = MessageFilterType.ALL
        }
        groupChannel?.loadMessages(
            timeStamp,
            params,
        ) { msgs, e ->
            if (e != null) {
                trySend(MessagingEvent.MoreMessagesFailed(false))
            } else {
                var messages = msgs?.let { MessageMapper.toMessages(it, groupChannel) }?.toMutableList() ?: mutableListOf()
                // Unlike getMessages, only the last element can be flagged. Example: 5 results
                // flag index 4; a full page of 31 flags nothing, so a collector can keep paging.
                if (messages.size < 31 && messages.isNotEmpty()) {
                    messages.last().isLastMessage = true
                }
                trySend(MessagingEvent.MoreMessagesReturned(false, messages))
            }
        }
        awaitClose()
    }

    override fun getPreviousMessages(timeStamp: Long): Flow<MessagingEvent<Any>> = callbackFlow {
        trySend(MessagingEvent.LoadingMoreMessages(true))
        // Same as getNextMessages but backwards from timeStamp: previousResultSize replaces
        // nextResultSize and reverse is set.
        val params = MessageListParams().apply {
            previousResultSize = 31
            reverse = true
            inclusive = false
            messageType = MessageFilterType.ALL
        }
        groupChannel?.loadMessages(
            timeStamp,
            params,
        ) { msgs, e ->
            if (e != null) {
                trySend(MessagingEvent.MoreMessagesFailed(true))
            } else {
                var messages = msgs?.let { MessageMapper.toMessages(it, groupChannel) }?.toMutableList() ?: mutableListOf()
                // A short backward page has its last element flagged. Example: 7 results flag
                // index 6.
                if (messages.size < 31 && messages.isNotEmpty()) {
                    messages.last().isLastMessage = true
                }
                trySend(MessagingEvent.MoreMessagesReturned(true, messages))
            }
        }
        awaitClose()
    }

    override suspend fun registerGcmToken(token: String) {
        // A failed registration is rethrown to the caller. Only a successful one sets connected to
        // true before resuming.
        suspendCoroutine<Unit> { continuation ->
            ChatMain.registerGcmToken(token) { _, e ->
                if (e != null) {
                    continuation.resumeWithException(e)
                } else {
                    connected = true
                    continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * Uses flow rather than callbackFlow because getMembersWhoReadMessage and getMembersWhoHaveNotRead return directly. It emits once and
     * completes. Either list is null when the message has no provider object or no channel is
     * open.
     */
    override fun getMembers(message: Message): Flow<MessageInfoState<*>> = flow {
        val providerMessageObject = message.providerMessageObject

        var readMembers = if (providerMessageObject != null && groupChannel != null) {
            groupChannel?.getMembersWhoReadMessage(providerMessageObject, true)
        } else {
            null
        }
        val unreadProviderMessageObject = message.providerMessageObject
        var unReadMembers =
            if (unreadProviderMessageObject != null && groupChannel != null) {
                groupChannel?.getMembersWhoHaveNotRead(unreadProviderMessageObject, true)
            } else {
                null
            }
        // Exactly one MembersReceived is emitted, possibly with both lists null.
        emit(
            MessageInfoState.MembersReceived(
                readMembers?.let {
                    UserListConverter.convert(
                        it,
                    )
                },
                unReadMembers?.let {
                    UserListConverter.convert(
                        it,
                    )
                },
            ),
        )
    }

    /**
     * Membership is checked through isMemberOf with a fixed custom-type string; isClient does the
     * same with its own string.
     */
    override suspend fun isEmployee(): Boolean = isMemberOf("employee")

    override suspend fun isClient(): Boolean = isMemberOf("client")

    override fun loadChannel(channelUrl: String): Flow<Channel> = callbackFlow {
        // The lambda parameter shadows the field, so this lookup never changes groupChannel. On
        // error nothing is emitted, and the flow stays open with no value.
        GroupChannel.getChannel(
            channelUrl,
        ) { groupChannel, e ->
            if (e == null) {
                trySend(
                    ChannelMapper.toChannel(
                        groupChannel,
                    ),
                )
            }
        }
        awaitClose()
    }

    override fun deleteMessage(message: Message): Flow<MessagingEvent<Any>> = callbackFlow {
        // The message is not removed: it is updated with its text unchanged and a data JSON
        // holding the current time and the existing updatedAt value (0 when absent).
        // MessageExtraData takes the deletion time first and the edit time second, as the
        // arguments in editMessage show.
        val data = MessageExtraData(
            System.currentTimeMillis(),
            message.updatedAt() ?: 0L,
        )
        val params = UserMessageUpdateParams(message.message)
        params.data = data.toJson()
        // The update result arrives as a single MessageUpdated or Failed event. With no open
        // channel, nothing is emitted.
        groupChannel?.updateUserMessage(message.messageId, params) { userMessage, err ->
            if (err == null) {
                trySend(
                    MessagingEvent.MessageUpdated(
                        MessageMapper.toMessage(
                            userMessage,
                            groupChannel,
                        ),
                    ),
                )
            } else {
                trySend(MessagingEvent.Failed(Throwable(err.message)))
            }
        }
        awaitClose()
    }

    override fun editMessage(message: Message): Flow<MessagingEvent<Any>> = callbackFlow {
        val now = System.currentTimeMillis()
        // The existing deletion time is kept (0 when absent), and the edit time is set to now.
        // Both are then written into the message data.
        val deletedAt = message.deletedAt() ?: 0L
        val data = MessageExtraData(
            deletedAt,
            now,
        )
        // message.message is sent as the new text, so the caller must put the edited text into the
        // Message before calling this.
        val params = UserMessageUpdateParams(message.message)
        params.data = data.toJson()
        groupChannel?.updateUserMessage(message.messageId, params) { userMessage, err ->
            if (err == null) {
                trySend(
                    MessagingEvent.MessageUpdated(
                        MessageMapper.toMessage(
                           userMessage,
                            groupChannel,
                        ),
                    ),
                )
            } else {
                trySend(MessagingEvent.Failed(Throwable(err.message)))
            }
        }
        awaitClose()
    }

    /**
     * The message returned by sendUserMessage is emitted as SendingMessage. The callback later maps its result
     * to MessageSent or MessageSendingFailed. Every emitted message is flagged as the last one.
     */
    override fun sendMessage(message: String): Flow<MessagingEvent<Any>>  = callbackFlow {
        groupChannel?.sendUserMessage(
            message,
        ){ userMessage, err ->
            if (err != null) {
                // The failed branch still maps the message object that the callback returns, so
                // the UI can show it as failed and offer a resend.
                val message = MessageMapper.fromUserMessage(
                    userMessage,
                    groupChannel,
                )
                message.isLastMessage = true
                trySend(
                    MessagingEvent.MessageSendingFailed(
                        message,
                    ),
                )
            } else {
                val message = MessageMapper.fromUserMessage(
                    userMessage,
                    groupChannel,
                )
                message.isLastMessage = true
                trySend(
                    MessagingEvent.MessageSent(
                        message,
                    ),
                )
            }
        }?.let {
            // This runs on the message object returned by sendUserMessage, not on the callback's
            // result.
            val message = MessageMapper.fromUserMessage(
                it,
                groupChannel,
            )
            message.isLastMessage = true
            trySend(
                MessagingEvent.SendingMessage(
                    message
                ),
            )
        }
        awaitClose()
    }

    override fun markAsRead() {
        // Same call as clearHandlers but with a null handler instead of ignoreError.
        groupChannel?.markAsRead(null)
    }

    override fun getUnreadCount(handler: (Int) -> Unit) {
        // A failure is reported as 0, so the caller cannot tell an error from having no unread
        // channels.
        ChatMain.getUnreadChannelCount { totalCount, e ->
            if (e == null) {
                handler(
                    totalCount,
                )
            } else {
                handler(
                    0,
                )
            }
        }
    }

    override fun getNotificationState(): Flow<ChannelSettingsEvent<Any>> = callbackFlow {
        groupChannel?.fetchPushTriggerOption { triggerOption, err ->
            if(err == null) {
                // A null option without an error emits nothing, and the flow stays open with no
                // value.
                if(triggerOption != null) {
                    trySend(
                        ChannelSettingsEvent.NotificationOptions(triggerOption.asNotificationTriggerType()), )
                }
            } else{
                trySend(
                    ChannelSettingsEvent.Failed<Nothing>(err.message)
                )
            }
        }
        awaitClose()
    }

    override fun toggleNotification(isOn:Boolean): Flow<ChannelSettingsEvent<Any>> = callbackFlow {
        // true maps to the DEFAULT trigger option and false to OFF. On success, the requested
        // option is emitted back as is, not re-read from the server.
        if(isOn) {
            groupChannel?.updatePushTriggerOption(
                GroupChannel.PushTriggerOption.DEFAULT,
            ) { err ->
                if (err == null) {
                    trySend(
                        ChannelSettingsEvent.NotificationOptions(GroupChannel.PushTriggerOption.DEFAULT.asNotificationTriggerType()), )
                } else {
                    trySend(
                        ChannelSettingsEvent.Failed<Nothing>(err.message)
                    )
                }
            }
        } else {
            groupChannel?.updatePushTriggerOption(
                GroupChannel.PushTriggerOption.OFF,
            ) { err ->
                if (err == null) {
                    trySend(
                        ChannelSettingsEvent.NotificationOptions(GroupChannel.PushTriggerOption.OFF.asNotificationTriggerType()), )
                } else {
                    trySend(
                        ChannelSettingsEvent.Failed<Nothing>(err.message)
                    )
                }
            }
        }
        awaitClose()
    }

    override fun resendMessage(message: Message): Flow<MessagingEvent<Any>> = callbackFlow {
        // The stored provider message is cast to UserMessage and resent. The result comes back as
        // either MessageResent or MessageSendingFailed, and in both cases it is flagged as the
        // last message.
        groupChannel?.resendUserMessage(message.providerMessageObject as UserMessage) { userMessage, err ->
            if (err != null) {
                val message = MessageMapper.fromUserMessage(
                    userMessage,
                    groupChannel,
                )
                message.isLastMessage = true
                trySend(
                    MessagingEvent.MessageSendingFailed(
                        message,
                    ),
                )
            } else {
                val message = MessageMapper.fromUserMessage(
                    userMessage,
                    groupChannel,
                )
                message.isLastMessage = true
                trySend(
                    MessagingEvent.MessageResent(
                        message,
                    ),
                )
            }
        }
        awaitClose()
    }

    /**
     * Fetches every requested channel in slices of 90 URLs. Each slice's query is drained while
     * hasNext is true. After that, the running total is compared with channels.size, and the next
     * slice is queried only while the total is short and slices remain. With an empty list, completion follows the
     * first drained query.
     */
    private fun loadAllChannels(
        channels: List<com.draderen.repositories.messaging.model.Channel>,
        onCompletion: (List<GroupChannel>) -> Unit,
        onError: (SendbirdException) -> Unit,
    ) {
        // The slice size, also used as each query's page limit in buildPageQuery.
        val limit = 90
        var offset = 0
        // Accumulates results across every page of every slice. It is passed to onCompletion only
        // once all querying has stopped.
        var sendbirdGroupChannels: List<GroupChannel> = listOf()
        var query = buildPageQuery(channels, offset, limit)
        // A local recursive function. It reads the query and offset variables at call time, so
        // after a new query is assigned, the next recursion drains the new slice.
        fun queryNextPage() {
            query.next { result, e ->
                if (e != null) {
                    onError(
                        e,
                    )
                } else {
                    if (query.hasNext) {
                        // Each page is appended before recursing, so every page of the current
                        // slice is collected before hasNext turns false.
                        sendbirdGroupChannels = sendbirdGroupChannels + result.orEmpty()
                        queryNextPage()
                    } else {
                        sendbirdGroupChannels = sendbirdGroupChannels + result.orEmpty()
                        // If the number of channels returned is less than the total number of channels, query the next page
                        if (sendbirdGroupChannels.size < channels.size && (offset + 1) * limit < channels.size) {
                            offset += 1
                            query = buildPageQuery(channels, offset, limit)
                            queryNextPage()
                        } else {
                            onCompletion(sendbirdGroupChannels)
                        }
                    }
                }
            }
        }
        queryNextPage()
    }

    private fun buildPageQuery(
        channels: List<com.draderen.repositories.messaging.model.Channel>,
        offset: Int,
        limit: Int,
    ): ChannelQuery {
        val pagedChannels: List<com.draderen.repositories.messaging.model.Channel>
        pagedChannels =
            if (channels.size < limit) {
                channels
            } else {
                // Example: 200 channels at offset 2 gives endOfPage 270, which is clamped to 200,
                // so the slice is subList(180, 200). At exactly 90 channels, offset 0 gives
                // subList(0, 90).
                val endOfPage = ((offset + 1) * limit)
                // If the end of the page is greater than the total number of channels, the last page will be a partial page
                channels.subList(
                    offset * limit,
                    if (endOfPage > channels.size) {
                        channels.size
                    } else {
                        endOfPage
                    },
                )
            }
        // Each query is limited to the same URLs as the slice and asks for members (showMember). A
        // page size equal to the slice size lets one slice fit in one result page, but
        // loadAllChannels still drains the query while hasNext is true.
        return ChannelQueryParams(
            channelUrls = pagedChannels.map { it.channel_url }.toList(),
            showMember = true,
            limit = limit,
        ).let {
            GroupChannel.createChannelQuery(
                it,
            )
        }
    }

    private suspend fun isMemberOf(
        userGroupId: String,
    ): Boolean = suspendCoroutine { continuation ->
        ChatMain.requestUnreadChannelCount(CustomTypeCountParams(listOf(userGroupId))) { count, _, e ->
            if (e == null) {
                // Membership is reported only when the unread channel count for the custom type is
                // above zero. An error resumes with false instead of throwing, so callers never
                // see an exception from this.
                continuation.resume(count > 0)
            } else {
                continuation.resume(false)
            }
        }
    }

    /**
     * Its signature matches the markAsRead handler, so clearHandlers can pass it by reference to
     * discard any error.
     */
    private fun ignoreError(e: SendbirdException?) {
        // ignore errors
    }
}
