package app.channel

import com.sendbird.android.user.MemberRole
import messaging.protocol.ApiRequest
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.message.AdminMessage
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.MessageFactory
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.command.MarkReadRequest
import app.command.ReceiveSBCommand
import app.command.DeleteMessageCommand
import app.command.UpdateMessageCommand
import app.command.ResetEventBase
import com.sendbird.android.message.MentionType
import app.chat.main.ApiClient
import app.groupchannel.GroupChannelUrlParams
import app.channelinfo.ChannelUrlParams
import handler.DeliveryHandler
import handler.GroupChannelHandler
import handler.PushTriggerOptionHandler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import java.sql.Timestamp
import logging.Logger
import app.chat2.ChatMain
import main.SortOrder
import app.broadcast.EventProcessor
import messagesend.MessageChunk
import messagesend.MessageManager
import app.openchannel.OpenChannelUrlParams
import query.ChannelQueryParams
import pushoption.GetPushTriggerOptionRequest
import pushoption.SetPushTriggerOptionRequest
import channelquery.QueryOrder as ChannelListOrder
import query.ChannelQuery
import com.sendbird.android.user.Member
import com.sendbird.android.user.MemberState
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.MutedState
import com.sendbird.android.user.User
import app.json.convert.*
import app.channel.PushTriggerOption as CountPreference

/**
 * Channel class for group chat.
 */
class GroupChannel(context: ApiClient, channelManager: EventProcessor, messageManager: MessageManager, obj: JsonObject) :
    BaseChannel(context, messageManager, channelManager, obj) {

    enum class PushTriggerOption(val value: String) {
        ALL("all"),
        OFF("off"),
        MENTION_ONLY("mention_only"),
        DEFAULT("default");

        companion object {
            /**
             * Returns the option whose value matches the given value ignoring case, or [DEFAULT] if none does.
             */
            fun fromValue(value: String?): PushTriggerOption {
                return values().find { it.value.equals(value, ignoreCase = true) } ?: DEFAULT
            }
        }
    }

    /**
     * `true` if this channel is a super channel.
     */
    var isSuper: Boolean = false
        private set

    /**
     * `true` if this channel is a broadcast channel.
     */
    var isBroadcast: Boolean = false
        private set

    /**
     * `true` if this channel is an exclusive channel.
     */
    var isExclusive: Boolean = false
        private set

    /**
     * `true` if this channel is a public channel.
     */
    var isPublic: Boolean = false
        private set

    private var isDistinct: Boolean = false

    private var isDiscoverable: Boolean = false

    /**
     * The number of messages received after the last message that you've read.
     * Super channels cap it at the configured maximum.
     */
    var unreadMessageCount: Int = 0
        @Synchronized set(value) {
            field = if (shouldCountUnreadMessages) {
                if (isSuper) minOf(context.networkInfo?.maxUnreadCountOnSuperGroup ?: value, value) else value
            } else {
                0
            }
        }

    /**
     * The number of messages that mentioned you after the last message that you've read.
     */
    var unreadMentionCount: Int = 0
        @Synchronized set(value) {
            field = if (shouldCountMentions) value.coerceAtLeast(0) else 0
        }

    private var totalUnreadReplyCount = 0

    var lastMessage: BaseMessage? = null
        @Synchronized set

    private var inviter: User? = null

    var memberCount = 0
        private set

    private var joinedMemberCount = 0

    private var invitedAt: Long = 0

    private var joinedAt: Long = 0

    var myLastRead: Long = 0
        private set

    private var messageOffset: Long? = null

    var customType: String? = null
        private set

    var myPushTriggerOption = PushTriggerOption.DEFAULT
        private set

    private var myCountPreference = CountPreference.ALL

    private var isHidden = false

    private var hiddenState = HiddenStatus.UNHIDDEN

    private var isAccessCodeRequired = false

    private var isChatNotification = false

    var myMemberState: MemberState = MemberState.NONE

    private var myMessageSurvivalSeconds: Int = 0

    /**
     * User ID and last read timestamp pairs.
     */
    private var cachedReadReceiptStatus: MutableMap<String, Long> = ConcurrentHashMap()

    /**
     * User ID and delivery timestamp pairs.
     */
    private var cachedDeliveryReceipt: MutableMap<String, Long> = ConcurrentHashMap()

    /**
     * Members keyed by user ID.
     */
    private val cachedMembers: MutableMap<String, Member> = ConcurrentHashMap()

    override var myRole: MemberRole = MemberRole.NONE

    private var myMutedState = MutedState.UNMUTED

    var createdBy: User? = null
        private set

    private var cachedMessageChunk: MessageChunk? = null

    private var pinnedMessageIds: List<Long> = emptyList()

    var lastPinnedMessage: BaseMessage? = null

    private var memberCountUpdatedAt: Long = 0
    private var pinnedMessageUpdatedAt: Long = 0

    var hasBeenUpdated = false

    private var startTypingLastSentAt: Timestamp = Timestamp(0L)

    private var endTypingLastSentAt: Timestamp = Timestamp(0L)

    /**
     * User ID and (typing start time, user) pairs of the users who are typing in this channel.
     */
    private val cachedTypingStatus: MutableMap<String, Pair<Long, User>> = ConcurrentHashMap()

    init {
        updateFromJson(obj)
    }

    /**
     * `true` if unread messages are counted for the current user's count preference.
     */
    val shouldCountUnreadMessages: Boolean
        get() = myCountPreference == CountPreference.ALL || myCountPreference == CountPreference.UNREAD_MESSAGE_COUNT_ONLY

    /**
     * `true` if unread mentions are counted for the current user's count preference.
     */
    val shouldCountMentions: Boolean
        get() = myCountPreference == CountPreference.ALL || myCountPreference == CountPreference.UNREAD_MENTION_COUNT_ONLY

    val messageChunk: MessageChunk?
        get() = if (context.isInitialized) cachedMessageChunk else null

    /**
     * Returns the message offset timestamp, or `0` if there is none.
     */
    val messageOffsetTimestamp: Long
        get() = messageOffset ?: 0L

    /**
     * Returns a snapshot of the cached members.
     */
    val members: List<Member>
        get() = cachedMembers.synchronizedLet {
            cachedMembers.values.toMutableList()
        }

    @Synchronized
    fun cacheChunk(chunk: MessageChunk?): Boolean {
        Logger.dev("useLocalCaching: " + context.isInitialized + ", isMessageCacheSupported: " + isSendable + ", chunk : " + chunk)
        if (!context.isInitialized || !isSendable) {
            return false
        }
        if (chunk == null) {
            return false
        }
        if (messageChunk == null) {
            cachedMessageChunk = chunk
            return true
        }
        return messageChunk?.merge(chunk) == true
    }

    fun cacheChunks(chunkList: List<MessageChunk>): Boolean {
        Logger.dev("useLocalCaching: " + context.isInitialized + ", isMessageCacheSupported: " + isSendable + ", chunkList : " + chunkList)
        if (!context.isInitialized || !isSendable) {
            return false
        }
        val oldestTs: Long = messageChunk?.start ?: Long.MAX_VALUE
        val latestTs: Long = messageChunk?.end ?: 0L
        val prevChunks = chunkList.filter { chunk: MessageChunk -> chunk.start < oldestTs }.sortedWith { o1, o2 -> compareValues(o2.end, o1.end) }
        val nextChunks = chunkList.filter { chunk: MessageChunk -> chunk.end > latestTs }.sortedWith { o1, o2 -> compareValues(o1.start, o2.start) }

        // appending next chunks
        if (nextChunks.count { cacheChunk(it) } > 0) {
            return true
        }

        // appending prev chunks
        return prevChunks.count { cacheChunk(it) } > 0
    }

    /**
     * Returns `true` if the current user has read up to the given timestamp.
     *
     * @param tsReceipt The timestamp in milliseconds since the epoch.
     */
    fun hasReadBeyond(tsReceipt: Long): Boolean {
        Logger.debug("hasReadBeyondTs: $tsReceipt, myLastRead: $myLastRead")
        return myLastRead >= tsReceipt
    }

    /**
     * Stores the delivery timestamp of a user if it is newer than the cached one.
     *
     * @param userId              the user ID.
     * @param deliveryReceiptTime the delivery timestamp in milliseconds since the epoch.
     */
    @Synchronized
    fun updateDeliveryReceipt(userId: String, deliveryReceiptTime: Long) {
        val currentVal = cachedDeliveryReceipt[userId]
        if (currentVal == null || currentVal < deliveryReceiptTime) {
            cachedDeliveryReceipt[userId] = deliveryReceiptTime
        }
    }

    /**
     * Stores the read timestamp of a user if it is newer than the cached one.
     *
     * @return `true` if the cached value changed.
     */
    @Synchronized
    fun updateReadReceipt(userId: String, readReceiptTime: Long): Boolean {
        val currentVal = cachedReadReceiptStatus[userId]
        if (currentVal != null && currentVal >= readReceiptTime) {
            return false
        }
        if (context.session?.userId == userId) {
            myLastRead = maxOf(myLastRead, readReceiptTime)
        }
        cachedReadReceiptStatus[userId] = readReceiptTime
        return true
    }

    /**
     * Removes typing statuses that are at least ten seconds old.
     *
     * @return `true` if any status was removed.
     */
    @Synchronized
    fun removeExpiredTypingStatus(): Boolean {
        var hasChanged = false
        val now = System.currentTimeMillis()
        for (e in cachedTypingStatus.entries) {
            val userId = e.key
            if (now - e.value.first >= TimeUnit.SECONDS.toMillis(10)) {
                cachedTypingStatus.remove(userId)
                hasChanged = true
            }
        }
        return hasChanged
    }

    /**
     * Adds or removes the typing status of a user.
     *
     * @return `true` if the typing status changed.
     */
    @Synchronized
    fun updateTypingStatus(user: User, isTyping: Boolean): Boolean {
        var hasChanged = true
        if (isTyping) {
            cachedTypingStatus[user.userId] = System.currentTimeMillis() to user
        } else if (cachedTypingStatus.remove(user.userId) == null) {
            hasChanged = false
        }
        return hasChanged
    }

    @Synchronized
    fun hasCachedMember(userId: String?): Boolean {
        return cachedMembers.synchronizedLet {
            if (userId == null) {
                false
            } else cachedMembers.containsKey(userId)
        }
    }

    /**
     * Returns the members who have read the given message.
     *
     * @param message        the target message to check
     * @param includingSelf  whether it includes current user and the sender or not
     */
    @Synchronized
    fun getMembersWhoReadMessage(message: BaseMessage, includingSelf: Boolean): List<Member> {
        if (message is AdminMessage || isSuper) return emptyList()
        val currentUser: User = context.session ?: return emptyList()
        val sender: User? = message.sender
        return members
            .filter { member: Member ->
                if (!includingSelf) {
                    if (currentUser.userId == member.userId || sender?.userId == member.userId) {
                        return@filter false
                    }
                }
                true
            }
            .filter { member: Member ->
                (cachedReadReceiptStatus[member.userId] ?: 0L) >= message.createdAt
            }
    }

    /**
     * Returns the members who have not read the given message.
     *
     * @param message        the target message to check
     * @param includingSelf  whether it includes current user and the sender or not
     */
    @Synchronized
    fun getMembersWhoHaveNotRead(message: BaseMessage, includingSelf: Boolean): List<Member> {
        if (message is AdminMessage || isSuper) return emptyList()
        val currentUser: User = context.session ?: return emptyList()
        val sender: User? = message.sender
        return members
            .filter { member: Member ->
                if (!includingSelf) {
                    if (currentUser.userId == member.userId || sender?.userId == member.userId) {
                        return@filter false
                    }
                }
                true
            }
            .filter { member: Member ->
                (cachedReadReceiptStatus[member.userId] ?: 0L) < message.createdAt
            }
    }

    /**
     * Returns the number of joined members, other than the current user and the sender,
     * who have not read the given message.
     *
     * @param message        the target message to check
     */
    @Synchronized
    fun getUnreadMemberCount(message: BaseMessage): Int {
        if (message is AdminMessage || isSuper) return 0
        val currentUser: User = context.session ?: return 0
        val sender: User? = message.sender
        var count = 0
        for (member in members) {
            if (currentUser.userId == member.userId || sender?.userId == member.userId) {
                continue
            }
            if (member.memberState !== MemberState.JOINED) {
                continue
            }
            val lastSeenTs = cachedReadReceiptStatus[member.userId]
            if ((lastSeenTs ?: 0L) < message.createdAt) {
                count++
            }
        }
        return count
    }

    /**
     * Returns the number of joined members, other than the current user and the sender,
     * to whom the given message has not been delivered.
     *
     * @param message        the target message to check
     */
    @Synchronized
    fun getDeliveryPendingCount(message: BaseMessage): Int {
        if (message is AdminMessage || isSuper) return 0
        if (cachedDeliveryReceipt.isEmpty()) return 0
        val currentUser: User = context.session ?: return 0
        val sender: User? = message.sender
        var count = 0
        for (member in members) {
            if (currentUser.userId == member.userId || sender?.userId == member.userId) {
                continue
            }
            if (member.memberState !== MemberState.JOINED) {
                continue
            }
            val lastSeenTs = cachedDeliveryReceipt[member.userId]
            if ((lastSeenTs ?: 0L) < message.createdAt) {
                count++
            }
        }
        return count
    }

    /**
     * Returns the current user's last read timestamp, or `0` if it is unknown.
     */
    fun getCurrentUserReadTs(): Long {
        val currentUser: User = context.session ?: return 0
        return cachedReadReceiptStatus[currentUser.userId] ?: 0L
    }

    @Synchronized
    override fun toJson(obj: JsonObject): JsonObject {
        val json = super.toJson(obj)
        json.addProperty("channel_type", ChannelType2.GROUP.value)
        json.addProperty("is_super", isSuper)
        json.addProperty("is_broadcast", isBroadcast)
        json.addProperty("is_exclusive", isExclusive)
        json.addProperty("is_public", isPublic)
        json.addProperty("is_distinct", isDistinct)
        json.addProperty("is_discoverable", isDiscoverable)
        json.addProperty("is_access_code_required", isAccessCodeRequired)
        json.addProperty("is_chat_notification", isChatNotification)
        json.addProperty("unread_message_count", unreadMessageCount)
        json.addProperty("unread_mention_count", unreadMentionCount)
        json.addProperty("total_unread_thread_message_count", totalUnreadReplyCount)
        json.addProperty("member_count", memberCount)
        json.addProperty("joined_member_count", joinedMemberCount)
        json.addProperty("invited_at", invitedAt)
        json.addProperty("joined_ts", joinedAt)
        json.addProperty("user_last_read", myLastRead)
        json.addProperty("count_preference", myCountPreference.value)
        json.addProperty("is_hidden", isHidden)
        json.addProperty("hidden_state", hiddenState.value)
        json.addProperty("push_trigger_option", myPushTriggerOption.value)
        json.putValue("custom_type", customType)
        json.add("read_receipt", cachedReadReceiptStatus.toJsonObject())
        json.putMapIfNotEmpty("delivery_receipt", cachedDeliveryReceipt)
        cachedMembers.synchronizedLet {
            json.add("members", cachedMembers.values.map { it.toJson() }.toJsonArray())
        }
        json.putValue("last_message", lastMessage?.toJson())
        json.putValue("inviter", inviter?.toJson())
        json.addProperty("member_state", myMemberState.value)
        json.addProperty("my_role", myRole.value)
        json.addProperty("is_muted", (myMutedState == MutedState.MUTED).toString())
        json.putValue("ts_message_offset", messageOffset)
        json.addProperty("message_survival_seconds", myMessageSurvivalSeconds)
        json.putValue("created_by", createdBy?.toJson())
        json.putValue("synced_range_oldest", messageChunk?.start)
        json.putValue("synced_range_latest", messageChunk?.end)
        json.putValue("synced_range_prev_done", messageChunk?.isPrevSyncDone)
        json.putValue("latest_pinned_message", lastPinnedMessage?.toJson())
        json.putCollectionIfNotEmpty("pinned_message_ids", pinnedMessageIds)
        return json
    }

    @Synchronized
    fun resetMessageChunk(messageChunk: MessageChunk? = null) {
        Logger.debug("resetMessageChunk to $messageChunk")
        this.cachedMessageChunk = messageChunk
    }

    /**
     * Marks this channel as read.
     *
     * @param handler Fired when it finishes marking the channel as read.
     */
    fun markAsRead(handler: DeliveryHandler?) {
        markAsReadInternal(false, handler)
    }

    fun markAsReadInternal(includingSelf: Boolean, handler: DeliveryHandler?) {
        Logger.debug("markAsRead")
        val command = MarkReadRequest(url)
        context.requestQueue.enqueueCommand(true, command) { response ->
            when (response) {
                is Response.Success -> {
                    val command = response.value as ReceiveSBCommand
                    val session = context.session
                    if (session != null) {
                        val ts = command.json.getLong("ts")
                        if (ts != null) updateReadReceipt(session.userId, ts)
                    }
                    Logger.dev("unreadMessageCount: $unreadMessageCount, broadcast: $includingSelf")
                    if (unreadMessageCount > 0 || includingSelf) {
                        unreadMessageCount = 0
                        unreadMentionCount = 0
                        channelManager.channelCacheManager.upsertChannel(this, true)
                        channelManager.dispatchToHandlers { it.onChannelChanged(this@GroupChannel) }
                    }
                    CallbackDispatcher.dispatch(handler) { it.onResult(null) }
                }
                is Response.Failure -> {
                    CallbackDispatcher.dispatch(handler) { it.onResult(response.error) }
                }
            }
        }
    }

    fun parseMessageOffset(element: JsonElement): Future<*> {
        val messageOffsetJson: JsonObject? = element.asJsonObjectOrNull()
        val timestamp = messageOffsetJson?.getLong("ts_message_offset") ?: return CompletedFutures.completed<Unit>()
        if (messageOffset != null && timestamp == messageOffset) {
            return CompletedFutures.completed<Unit>()
        }

        Logger.debug("parseMessageOffset. current: $messageOffset, new: $timestamp")
        val changed = messageOffset != null
        messageOffset = timestamp

        if (changed) {
            val updated = refreshMessageChunk()
            Logger.debug("message chunk updated: $updated")
            return QueueOps.submitTask(ExecutorFactory, "gc_pmo") {
                if (updated) {
                    channelManager.channelCacheManager.upsertChannel(this@GroupChannel, true)
                }
                channelManager.channelCacheManager.updateMessageOffset(url, messageOffsetTimestamp)
                channelManager.registerCollectionHandler { it.onMessageOffsetUpdated(this@GroupChannel) }
            } ?: CompletedFutures.completed<Unit>()
        }
        return CompletedFutures.completed<Unit>()
    }

    private fun refreshMessageChunk(): Boolean {
        Logger.debug("refreshing chunk: $messageChunk, messageOffsetTimestamp: ${messageOffsetTimestamp}")
        val chunk = messageChunk ?: return false
        return if (messageOffsetTimestamp > chunk.end) {
            resetMessageChunk()
            true
        } else if (messageOffsetTimestamp > chunk.start) {
            Logger.dev("marking prevSyncDone")
            chunk.start = messageOffsetTimestamp
            chunk.isPrevSyncDone = true
            true
        } else if (messageOffsetTimestamp < chunk.start && chunk.isPrevSyncDone) {
            chunk.isPrevSyncDone = false
            true
        } else {
            false
        }
    }

    /**
     * Replaces the last message if the new one is newer. Thread replies not sent to the channel are ignored.
     */
    @Synchronized
    fun updateLastMessage(newMessage: BaseMessage): Boolean {
        if (newMessage.parentMessageId > 0 && !newMessage.isReplyToChannel) {
            Logger.dev("prevent setting last message with a thread message id: ${newMessage.messageId}, message: ${newMessage.message}.")
            return false
        }
        if (lastMessage != null && lastMessage!!.createdAt >= newMessage.createdAt) {
            return false
        }
        lastMessage = newMessage
        return true
    }

    fun setInvitedAt(invitedAt: Long) {
        this.invitedAt = invitedAt
    }

    fun setJoinedAt(joinedAt: Long) {
        this.joinedAt = joinedAt
    }

    fun setHiddenState(value: HiddenStatus) {
        isHidden = when (value) {
            HiddenStatus.UNHIDDEN -> false
            HiddenStatus.HIDDEN_ALLOW_AUTO_UNHIDE, HiddenStatus.HIDDEN_PREVENT_AUTO_UNHIDE -> true
        }
        hiddenState = value
    }

    /**
     * Updates the pinned message info unless `updatedAt` is not newer than the last update.
     *
     * @return `false` if the update was skipped.
     */
    @Synchronized
    fun updatePinnedMessage(obj: JsonObject, updatedAt: Long?): Boolean {
        val messageObj = obj.getJsonObject("latest_pinned_message")
        val messageIds = obj.getLongListOrDefault("pinned_message_ids", emptyList())
        Logger.debug("updatePinnedMessage(). ts: $updatedAt, latest_pinned_message:$messageObj, pinned_message_ids:$messageIds")
        if (updatedAt != null) {
            if (updatedAt <= pinnedMessageUpdatedAt) return false
            pinnedMessageUpdatedAt = updatedAt
        }
        lastPinnedMessage = if (messageObj != null)
            MessageFactory.parseMessage(context, channelManager, messageObj, url, channelType)
        else
            null
        pinnedMessageIds = messageIds
        return true
    }

    /**
     * Updates member count if it has latest.
     *
     * @param data      the json object
     * @param updatedAt timestamp
     * @return `true` if the member count changed.
     */
    fun updateMemberCount(data: JsonObject, updatedAt: Long): Boolean {
        if (memberCountUpdatedAt >= updatedAt) {
            return false
        }
        var hasChanged = false
        data.getInt("joined_member_count")?.let { joinedMemberCount = it }
        val newMemberCount = data.getInt("member_count")
        if (newMemberCount != null && newMemberCount != memberCount) {
            memberCount = newMemberCount
            memberCountUpdatedAt = updatedAt
            hasChanged = true
        }
        return hasChanged
    }

    @Synchronized
    override fun updateOperatorsTimestamp(operators: List<User>, timestamp: Long): Boolean {
        if (!super.updateOperatorsTimestamp(operators, timestamp)) {
            return false
        }
        val members = members
        val operatorIds = operators.map { it.userId }.toSet()
        for (member in members) {
            val isOperator = operatorIds.contains(member.userId)
            member.role = if (isOperator) MemberRole.OPERATOR else MemberRole.NONE
        }
        for (operator in operators) {
            val member = getMemberByUserId(operator.userId)
            member?.updateProperties(operator)
        }
        return true
    }

    /**
     * Retrieves a specific member by a user ID.
     *
     * @param userId a userID to get a [Member] instance for
     */
    @Synchronized
    fun getMemberByUserId(userId: String?): Member? {
        return cachedMembers.synchronizedLet {
            if (userId != null) cachedMembers[userId] else null
        }
    }

    @Synchronized
    fun setMemberMuted(user: User, isMuted: Boolean) {
        val session = context.session
        if (session != null && session.userId == user.userId) {
            myMutedState = if (isMuted) MutedState.MUTED else MutedState.UNMUTED
        }
        val member = members.firstOrNull { it.userId == user.userId }
        member?.setMuted(isMuted, if (user is RestrictedUser) user.restrictionInfo else null)
    }

    @Synchronized
    fun updateJoinedMemberCount() {
        cachedMembers.synchronizedLet {
            var count = 0
            for (member in cachedMembers.values) {
                if (member.memberState == MemberState.JOINED) {
                    count++
                }
            }
            joinedMemberCount = count
        }
    }

    @Synchronized
    fun removeMember(user: User): Member? {
        return cachedMembers.synchronizedLet {
            val removed = cachedMembers.remove(user.userId)
            if (removed != null) {
                memberCount--
            }
            removed
        }
    }

    @Synchronized
    fun addMember(member: Member, timestamp: Long) {
        cachedMembers.synchronizedLet {
            val m = removeMember(member)
            if (m != null && m.memberState === MemberState.JOINED) {
                member.memberState = MemberState.JOINED
            }
            cachedMembers[member.userId] = member
            memberCount = cachedMembers.size

            // Updates the read receipt and delivery receipt.
            updateReadReceipt(member.userId, timestamp)
            updateDeliveryReceipt(member.userId, timestamp)
        }
    }

    /**
     * Replaces the cached members and member counts from the given json.
     */
    @Synchronized
    fun updateMembers(obj: JsonObject): Unit? {
        return cachedMembers.synchronizedLet {
            val membersJson = obj.getJsonArray("members")
            if (membersJson != null) {
                val newMembers = membersJson.mapNotNull { it.asJsonObjectOrNull() }.map { Member(context, it) }
                cachedMembers.clear()
                cachedMembers.putAll(newMembers.map { it.userId to it })
                memberCount = cachedMembers.size
                joinedMemberCount = cachedMembers.values.count { it.memberState == MemberState.JOINED }
            }
            obj.getInt("member_count")?.let { memberCount = it }
            obj.getInt("joined_member_count")?.let { joinedMemberCount = it }
        }
    }

    /**
     * Removes the members listed as leavers and recounts the joined members.
     */
    @Synchronized
    fun updateMembers(leavers: List<Member>) {
        leavers.forEach { removeMember(it) }
        updateJoinedMemberCount()
    }

    /**
     * Applies a received message: it becomes the last message when newer, and a message from
     * another user raises the unread counters of an already cached channel and unhides a channel
     * hidden with auto-unhide.
     *
     * @return `true` if the channel changed.
     */
    @Synchronized
    fun applyNewMessage(message: BaseMessage, cacheExisted: Boolean): Boolean {
        var updated = updateLastMessage(message)
        val session = context.session
        if (session != null && !BaseMessage.belongsTo(message, session)) {
            if (cacheExisted && !hasReadBeyond(message.createdAt)) {
                if (shouldCountUnreadMessages) {
                    unreadMessageCount++
                    updated = true
                }
                if (shouldCountMentions && BaseMessage.isMentioned(message, session)) {
                    unreadMentionCount++
                    updated = true
                }
            }
            if (hiddenState == HiddenStatus.HIDDEN_ALLOW_AUTO_UNHIDE) {
                setHiddenState(HiddenStatus.UNHIDDEN)
                updated = true
            }
        }
        return updated
    }

    /**
     * Applies an updated message to the last message and the last pinned message. A message that
     * now mentions the current user, and did not before, raises the unread mention count.
     *
     * @return (unread count or last message changed, newly mentioned, pinned message changed).
     */
    @Synchronized
    internal fun applyUpdatedMessage(
        session: User?,
        message: BaseMessage,
        command: UpdateMessageCommand,
        cacheExisted: Boolean,
        isMentioned: Boolean
    ): Triple<Boolean, Boolean, Boolean> {
        var unreadUpdated = false
        if (lastMessage?.messageId == message.messageId) {
            lastMessage = message
            unreadUpdated = true
        }
        val wasMentioned = session != null && (command.oldMentionType == MentionType.CHANNEL ||
            command.oldMentionedUserIds?.contains(session.userId) == true)
        val mentionUpdated = isMentioned && !wasMentioned && session != null && !hasReadBeyond(message.createdAt)
        if (mentionUpdated && cacheExisted && shouldCountMentions) {
            unreadMentionCount++
            unreadUpdated = true
        }
        var pinnedUpdated = false
        if (lastPinnedMessage?.messageId == message.messageId) {
            lastPinnedMessage = message
            pinnedUpdated = true
        }
        return Triple(unreadUpdated, mentionUpdated, pinnedUpdated)
    }

    /**
     * Drops a deleted message from the pinned messages.
     */
    @Synchronized
    internal fun onMessageDeleted(command: DeleteMessageCommand) {
        val messageId = command.messageId ?: return
        pinnedMessageIds = pinnedMessageIds - messageId
        if (lastPinnedMessage?.messageId == messageId) {
            lastPinnedMessage = null
        }
    }

    /**
     * Stores a user's read receipt when the channel was already cached. The current user's own
     * read clears the unread counters.
     *
     * @return `true` if an unread counter changed.
     */
    @Synchronized
    fun updateReadStatus(readStatus: ReadStatus, cacheExisted: Boolean, isMe: Boolean): Boolean {
        if (cacheExisted) {
            updateReadReceipt(readStatus.reader.userId, readStatus.timestamp)
        }
        if (!isMe) {
            return false
        }
        val changed = unreadMessageCount != 0 || unreadMentionCount != 0
        unreadMessageCount = 0
        unreadMentionCount = 0
        return changed
    }

    /**
     * Marks the member as blocked by the current user (`byMe`) or as blocking the current user.
     *
     * @return `true` if the member's flag changed.
     */
    @Synchronized
    fun updateBlockStatus(user: User, block: Boolean, byMe: Boolean): Boolean {
        val member = getMemberByUserId(user.userId) ?: return false
        val old = if (byMe) member.isBlockedByMe else member.isBlockingMe
        if (byMe) member.isBlockedByMe = block else member.isBlockingMe = block
        return old != block
    }

    /**
     * A reset session leaves the typing statuses stale, so they are cleared.
     */
    fun applySessionEvent(event: ResetEventBase) {
        Logger.dev("applySessionEvent($event)")
        cachedTypingStatus.clear()
    }

    /**
     * Drops typing statuses that have expired; `true` if any was dropped.
     */
    fun needsRefresh(): Boolean = removeExpiredTypingStatus()


    fun compareByOrder(
        otherCreatedAt: Long,
        otherLastMessage: BaseMessage?,
        otherName: String,
        order: ChannelListOrder?,
        sortOrder: SortOrder
    ): Int {
        when (order) {
            ChannelListOrder.CHRONOLOGICAL -> {
                var result = createdAt.compareTo(otherCreatedAt)
                if (sortOrder != SortOrder.ASC) {
                    result *= -1
                }
                return result
            }
            ChannelListOrder.LATEST_LAST_MESSAGE -> {
                val mTs: Long
                val oTs: Long
                if (lastMessage != null && otherLastMessage != null) {
                    mTs = lastMessage!!.createdAt
                    oTs = otherLastMessage.createdAt
                } else if (lastMessage == null && otherLastMessage != null) {
                    return if (sortOrder != SortOrder.ASC) 1 else -1
                } else if (lastMessage != null) {
                    return if (sortOrder != SortOrder.ASC) -1 else 1
                } else {
                    mTs = createdAt
                    oTs = otherCreatedAt
                }
                var result = mTs.compareTo(oTs)
                if (sortOrder != SortOrder.ASC) {
                    result *= -1
                }
                return result
            }
            ChannelListOrder.CHANNEL_NAME_ALPHABETICAL -> {
                val result = name.compareTo(otherName)
                return if (result == 0) {
                    // Then compares with creation order.
                    compareByOrder(
                        otherCreatedAt,
                        otherLastMessage,
                        otherName,
                        ChannelListOrder.CHRONOLOGICAL,
                        sortOrder
                    )
                } else {
                    if (sortOrder != SortOrder.ASC) result * -1 else result
                }
            }
            else -> {
            }
        }
        return 0
    }

    /**
     * Retrieves the push notification preference for the [GroupChannel].
     *
     * @param handler The handler for this request
     */
    fun fetchPushTriggerOption(handler: PushTriggerOptionHandler?) {
        val request = GetPushTriggerOptionRequest(
            url,
            context.session
        )
        context.requestQueue.requestApi(request, null) { response ->
            when (response) {
                is Response.Success -> {
                    val json = response.value as JsonObject
                    val value = json.getString("push_trigger_option")
                    myPushTriggerOption = PushTriggerOption.fromValue(value)
                    CallbackDispatcher.dispatch(handler) {
                        it.onResult(
                            myPushTriggerOption, null
                        )
                    }
                }
                is Response.Failure -> {
                    CallbackDispatcher.dispatch(handler) { it.onResult(null, response.error) }
                }
            }
        }
    }

    /**
     * Updates the current user's push trigger option for this channel.
     *
     * @param pushTriggerOption  The desired push trigger option.
     * @param handler A handler to deliver the result.
     */
    fun updatePushTriggerOption(pushTriggerOption: PushTriggerOption, handler: DeliveryHandler?) {
        val request = SetPushTriggerOptionRequest(
            url,
            pushTriggerOption,
            context.session
        )
        context.requestQueue.requestApi(request, null) { response ->
            when (response) {
                is Response.Success -> {
                    myPushTriggerOption = pushTriggerOption
                    CallbackDispatcher.dispatch(handler) { it.onResult(null) }
                }
                is Response.Failure -> {
                    CallbackDispatcher.dispatch(handler) { it.onResult(response.error) }
                }
            }
        }
    }

    override fun updateFromJson(obj: JsonObject) {
        super.updateFromJson(obj)
        applyChannelJson(obj)
    }

    @Synchronized
    private fun applyChannelJson(obj: JsonObject) {
        isSuper = obj.getBooleanOrDefault("is_super", false)
        isBroadcast = obj.getBooleanOrDefault("is_broadcast", false)
        isExclusive = obj.getBooleanOrDefault("is_exclusive", false)
        isPublic = obj.getBooleanOrDefault("is_public", false)
        isDistinct = obj.getBooleanOrDefault("is_distinct", false)
        isDiscoverable = obj.getBooleanOrDefault("is_discoverable", isPublic)
        isAccessCodeRequired = obj.getBooleanOrDefault("is_access_code_required", false)
        isChatNotification = obj.getBooleanOrDefault("is_chat_notification", false)

        unreadMessageCount = obj.getIntOrDefault("unread_message_count", 0)

        obj.getInt("unread_mention_count")?.let { unreadMentionCount = it }
        totalUnreadReplyCount = obj.getIntOrDefault("total_unread_thread_message_count", 0)

        val readReceiptJson = obj.getJsonObject("read_receipt")
        if (readReceiptJson != null) {
            val newReadReceipt = readReceiptJson.getLongMap()
            if (newReadReceipt != null) {
                for ((key, value) in newReadReceipt) {
                    updateReadReceipt(key, value)
                }
                cachedReadReceiptStatus.keys.retainAll(newReadReceipt.keys)
            }
        }
        val deliveryReceiptJson = obj.getJsonObject("delivery_receipt")
        if (deliveryReceiptJson != null) {
            val newDeliveryReceipt = deliveryReceiptJson.getLongMap()
            if (newDeliveryReceipt != null) {
                for ((key, value) in newDeliveryReceipt) {
                    updateDeliveryReceipt(key, value)
                }
                cachedDeliveryReceipt.keys.retainAll(newDeliveryReceipt.keys)
            }
        }

        updateMembers(obj)
        obj.getLong("invited_at")?.let { invitedAt = it }
        obj.getLong("joined_ts")?.let { joinedAt = it }
        val lastMessageJson = obj.getJsonObject("last_message")
        lastMessage = lastMessageJson?.let { MessageFactory.parseMessage(context, channelManager, it, url, channelType) }
        val userJson = obj.getJsonObject("inviter")
        inviter = userJson?.let { User(context, it) }
        obj.getString("custom_type")?.let { customType = it }
        myPushTriggerOption = PushTriggerOption.fromValue(obj.getString("push_trigger_option"))
        myCountPreference = CountPreference.fromValue(obj.getString("count_preference"))
        obj.getBoolean("is_hidden")?.let { isHidden = it }
        setHiddenState(HiddenStatus.fromValue(obj.getString("hidden_state")))
        myMemberState = MemberState.from(obj.getString("member_state"))
        myRole = MemberRole.from(obj.getString("my_role"))
        myMutedState = if (obj.getBooleanOrDefault("is_muted", false)) MutedState.MUTED else MutedState.UNMUTED

        val userLastRead = obj.getLong("user_last_read")
        myLastRead = if (userLastRead != null) userLastRead.coerceAtLeast(myLastRead) else 0L

        myMessageSurvivalSeconds = obj.getIntOrDefault("message_survival_seconds", -1)
        val createdByJson = obj.getJsonObject("created_by")
        createdBy = createdByJson?.let { User(context, it) }
        parseMessageOffset(obj)

        val oldestTs = obj.getLongOrDefault("synced_range_oldest", 0L)
        val latestTs = obj.getLongOrDefault("synced_range_latest", 0L)
        val prevSyncDone = obj.getBooleanOrDefault("synced_range_prev_done", false)
        if (oldestTs > 0 && latestTs > 0) {
            cacheChunk(MessageChunk(oldestTs, latestTs, prevSyncDone))
        }
        updatePinnedMessage(obj, null)
    }

    override fun toDebugString(): String {
        return super.toDebugString() + "GroupChannel{" +
                "lastMessage=" + lastMessage?.summarizedToString() +
                ", cachedTypingStatus=" + cachedTypingStatus +
                ", cachedReadReceiptStatus=" + cachedReadReceiptStatus +
                ", cachedDeliveryReceipt=" + cachedDeliveryReceipt +
                ", isSuper=" + isSuper +
                ", isPublic=" + isPublic +
                ", isDistinct=" + isDistinct +
                ", isDiscoverable=" + isDiscoverable +
                ", unreadMessageCount=" + unreadMessageCount +
                ", unreadMentionCount=" + unreadMentionCount +
                ", totalUnreadReplyCount=" + totalUnreadReplyCount +
                ", members=" + members +
                ", inviter=" + inviter +
                ", memberCount=" + memberCount +
                ", joinedMemberCount=" + joinedMemberCount +
                ", invitedAt=" + invitedAt +
                ", joinedAt=" + joinedAt +
                ", startTypingLastSentAt=" + startTypingLastSentAt +
                ", endTypingLastSentAt=" + endTypingLastSentAt +
                ", myLastRead=" + myLastRead +
                ", messageOffsetTimestamp=" + messageOffset +
                ", customType='" + customType + '\'' +
                ", myPushTriggerOption=" + myPushTriggerOption +
                ", myCountPreference=" + myCountPreference +
                ", isHidden=" + isHidden +
                ", hiddenState=" + hiddenState +
                ", isAccessCodeRequired=" + isAccessCodeRequired +
                ", myMemberState=" + myMemberState +
                ", myRole=" + myRole +
                ", myMutedState=" + myMutedState +
                ", isBroadcast=" + isBroadcast +
                ", isExclusive=" + isExclusive +
                ", hasBeenUpdated=" + hasBeenUpdated +
                ", memberCountUpdatedAt=" + memberCountUpdatedAt +
                ", messageSurvivalSeconds=" + myMessageSurvivalSeconds +
                ", createdBy=" + createdBy +
                ", messageChunk=" + messageChunk +
                ", lastPinnedMessage=" + lastPinnedMessage?.summarizedToString() +
                ", pinnedMessageIds=" + pinnedMessageIds +
                ", isChatNotification=" + isChatNotification +
                '}'
    }

    override fun toString(): String {
        return super.toString() + "GroupChannel{" +
                "lastMessage=" + lastMessage +
                ", cachedTypingStatus=" + cachedTypingStatus +
                ", cachedReadReceiptStatus=" + cachedReadReceiptStatus +
                ", cachedDeliveryReceipt=" + cachedDeliveryReceipt +
                ", isSuper=" + isSuper +
                ", isPublic=" + isPublic +
                ", isDistinct=" + isDistinct +
                ", isDiscoverable=" + isDiscoverable +
                ", unreadMessageCount=" + unreadMessageCount +
                ", unreadMentionCount=" + unreadMentionCount +
                ", totalUnreadReplyCount=" + totalUnreadReplyCount +
                ", members=" + members +
                ", inviter=" + inviter +
                ", memberCount=" + memberCount +
                ", joinedMemberCount=" + joinedMemberCount +
                ", invitedAt=" + invitedAt +
                ", joinedAt=" + joinedAt +
                ", startTypingLastSentAt=" + startTypingLastSentAt +
                ", endTypingLastSentAt=" + endTypingLastSentAt +
                ", myLastRead=" + myLastRead +
                ", messageOffsetTimestamp=" + messageOffset +
                ", customType='" + customType + '\'' +
                ", myPushTriggerOption=" + myPushTriggerOption +
                ", myCountPreference=" + myCountPreference +
                ", isHidden=" + isHidden +
                ", hiddenState=" + hiddenState +
                ", isAccessCodeRequired=" + isAccessCodeRequired +
                ", myMemberState=" + myMemberState +
                ", myRole=" + myRole +
                ", myMutedState=" + myMutedState +
                ", isBroadcast=" + isBroadcast +
                ", isExclusive=" + isExclusive +
                ", hasBeenUpdated=" + hasBeenUpdated +
                ", memberCountUpdatedAt=" + memberCountUpdatedAt +
                ", messageSurvivalSeconds=" + myMessageSurvivalSeconds +
                ", createdBy=" + createdBy +
                ", messageChunk=" + messageChunk +
                ", lastPinnedMessage=" + lastPinnedMessage +
                ", pinnedMessageIds=" + pinnedMessageIds +
                ", isChatNotification=" + isChatNotification +
                "}"
    }

    companion object {
        /**
         * Creates a [ChannelQuery] with a copy of the given params.
         */
        fun createChannelQuery(params: ChannelQueryParams): ChannelQuery {
            val instance = ChatMain
            return ChannelQuery(
                instance.mainInstance.context,
                instance.mainInstance.localCacheManager,
                params.copy()
            )
        }

        /**
         * Gets the channel from the local cache if it is not dirty, otherwise from the server.
         * If the server request fails, a cached channel is returned when available.
         *
         * @param channelUrl The URL of the channel to be fetched.
         * @param handler A handler to deliver the result.
         */
        fun getChannel(channelUrl: String, handler: GroupChannelHandler?) {
            val cm = ChatMain.mainInstance.localCacheManager
            val requiredType = ChannelType2.GROUP

            if (channelUrl.isEmpty()) {
                val exception = SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
                Logger.warn(exception.message)
                CallbackDispatcher.dispatch(handler) { it.onResult(null, exception) }
                return
            }

            thread {
                try {
                    if (channelUrl.isEmpty()) {
                        val exception: SendbirdException =
                            SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
                        Logger.warn(exception.message)
                        throw exception
                    }

                    var channel = cm.channelCacheManager.getChannelFromCache(channelUrl)
                    if (channel is GroupChannel && !channel.isDirty) {
                        Logger.dev("fetching channel from cache: ${channel.url}")
                    } else {
                        val requestCommand: ApiRequest = when (requiredType) {
                            ChannelType2.OPEN -> OpenChannelUrlParams(channelUrl, false)
                            ChannelType2.GROUP -> ChannelUrlParams(channelUrl, false)
                            ChannelType2.FEED -> GroupChannelUrlParams(channelUrl, false)
                        }
                        Logger.dev("fetching channel from api: $channelUrl")
                        val response = ChatMain.mainInstance.context.requestQueue
                            .sendRequestAsync(requestCommand).get()
                        if (response is Response.Success) {
                            Logger.dev("return from remote")
                            val channelJson = response.value as JsonObject
                            channel = cm.channelCacheManager.createChannel(requiredType, channelJson, false, true) as GroupChannel
                        } else if (channel is GroupChannel) {
                            Logger.dev("remote failed. return dirty cache " + channel.url)
                        } else {
                            throw (response as Response.Failure).error
                        }
                    }

                    val finalChannel = channel as GroupChannel
                    CallbackDispatcher.dispatch(handler) { it.onResult(finalChannel, null) }
                } catch (e: SendbirdException) {
                    CallbackDispatcher.dispatch(handler) { it.onResult(null, e) }
                }
            }
        }

        fun compareChannels(
            ch1: GroupChannel?,
            ch2: GroupChannel?,
            order: ChannelListOrder?,
            sortOrder: SortOrder
        ): Int {
            if (ch1 != null && ch1 == ch2) return 0
            if (ch1 == null) {
                return if (ch2 != null) 1 else 0
            }
            if (ch2 == null) return -1
            return ch1.compareByOrder(
                ch2.createdAt,
                ch2.lastMessage,
                ch2.name,
                order,
                sortOrder
            )
        }
    }

}
