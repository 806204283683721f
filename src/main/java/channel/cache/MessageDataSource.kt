/*
 * Keeps an in-memory record of pending and failed outgoing messages for each channel, next to a
 * message DAO that holds the stored copies. Reads, writes and deletes go to the DAO through the
 * database-job helpers inherited from BaseDataSource. upsertMessages and markAutoResendMessages
 * write to the database first, then pass each message through the memory cache. There, the cached
 * copy with the same requestId is taken out and compared with the new message to classify its
 * status change. Both maps are guarded by cacheLock, and the private cache helpers expect their
 * caller to already hold it.
 */
package channel.cache

import app.channel.BaseChannel
import app.chat.main.ApiClient
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.SendingStatus
import com.sendbird.android.message.ReactionEvent
import com.sendbird.android.message.ThreadInfoUpdateEvent
import com.sendbird.android.message.NotificationMessageStatus
import dao.MessageDao
import logging.Logger
import com.sendbird.android.poll.PollUpdateEvent
import com.sendbird.android.poll.PollVoteEvent
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The DAO comes from databaseHolder.store and may be null, so every DAO block below uses a safe
 * call and yields null when no store is present.
 */
internal class MessageDataSource(
    private val context: ApiClient,
    private val db: LocalDatabase
) : BaseDataSource<MessageDao>(context, db), DataSource {

    // channelUrl -> messages
    private val pendingMessages = LinkedHashMap<String, MutableList<BaseMessage>>()
    /**
     * Keyed like pendingMessages, with each channel's list in insertion order. A message leaves
     * this map when a later message with the same requestId passes through buildMessageChange,
     * when it is cancelled, or when its channel is cleared.
     */
    private val failedMessages = LinkedHashMap<String, MutableList<BaseMessage>>()
    /**
     * Neither the LinkedHashMaps nor the ArrayLists they hold are synchronized, so every read or
     * write of the two maps is done under this lock.
     */
    private val cacheLock = ReentrantLock()

    /**
     * Only FAILED and PENDING messages are stored. A SUCCEEDED message, or any other status, is
     * not added, so passing a succeeded message through buildMessageChange simply drops its
     * earlier copy. The caller must hold cacheLock.
     */
    private fun addToMemoryCache(message: BaseMessage) {
        when (message.sendingStatus) {
            SendingStatus.FAILED -> {
                val messages = failedMessages.getOrPut(message.channelUrl) { arrayListOf() }
                messages.add(message)
            }
            SendingStatus.PENDING -> {
                val messages = pendingMessages.getOrPut(message.channelUrl) { arrayListOf() }
                messages.add(message)
            }
            else -> {}
        }
    }

    private fun takeFromMemoryCache(message: BaseMessage): BaseMessage? {
        // The pending list is searched first, and the failed list only when nothing matched. A
        // single call therefore removes at most one cached copy.
        var result = pendingMessages[message.channelUrl]?.removeByRequestId(message.requestId)

        if (result == null) {
            result = takeFailedFromMemoryCache(message)
        }

        return result
    }

    private fun takeFailedFromMemoryCache(message: BaseMessage): BaseMessage? {
        return failedMessages[message.channelUrl]?.removeByRequestId(message.requestId)
    }

    /**
     * The caller must hold cacheLock. Example: a message with requestId "r1" is cached as PENDING
     * and arrives as SUCCEEDED. takeFromMemoryCache removes it from pendingMessages,
     * addToMemoryCache stores nothing, and the result is PENDING_TO_SUCCEEDED with old set to the
     * pending copy. If it had arrived as FAILED, it would move into failedMessages and report
     * PENDING_TO_FAILED.
     */
    private fun buildMessageChange(message: BaseMessage): MessageUpsert {
        val old = takeFromMemoryCache(message)
        addToMemoryCache(message)
        // A repeat with the same status, such as PENDING arriving while PENDING is cached, still
        // replaces the cached copy but reports NOTHING.
        val changeType = when {
            old != null -> {
                // If message is present in cache ...
                when (old.sendingStatus) {
                    SendingStatus.FAILED -> {
                        when (message.sendingStatus) {
                            SendingStatus.SUCCEEDED -> {
                                MessageUpsert.MessageStatusChange.FAILED_TO_SUCCEEDED
                            }
                            SendingStatus.PENDING -> {
                                MessageUpsert.MessageStatusChange.FAILED_TO_PENDING
                            }
                            else -> {
                                MessageUpsert.MessageStatusChange.NOTHING
                            }
                        }
                    }
                    SendingStatus.PENDING -> {
                        when (message.sendingStatus) {
                            SendingStatus.SUCCEEDED -> {
                                MessageUpsert.MessageStatusChange.PENDING_TO_SUCCEEDED
                            }
                            SendingStatus.FAILED -> {
                                MessageUpsert.MessageStatusChange.PENDING_TO_FAILED
                            }
                            else -> {
                                MessageUpsert.MessageStatusChange.NOTHING
                            }
                        }
                    }
                    else -> {
                        MessageUpsert.MessageStatusChange.NOTHING
                    }
                }
            }
            // Only reached when no cached copy exists. A new FAILED message with no cached copy is
            // still stored by addToMemoryCache above, but reports NOTHING.
            message.sendingStatus == SendingStatus.PENDING -> {
                // If message is not present in cache and it's pending...
                MessageUpsert.MessageStatusChange.PENDING_CREATED
            }
            else -> {
                MessageUpsert.MessageStatusChange.NOTHING
            }
        }

        return MessageUpsert(old, message, changeType)
    }

    override val userContext: ApiClient
        get() = context

    override val databaseHolder: LocalDatabase
        get() = db

    override val dao: MessageDao?
        get() = databaseHolder.store

    override fun updateAllNotificationStatusBefore(
        channelUrl: String,
        timestamp: Long,
        messageStatus: NotificationMessageStatus
    ): Boolean {
        Logger.dev(">> MessageDataSource::updateAllNotificationMessageStatusBefore(), channelUrl=$channelUrl, timestamp = $timestamp")

        // Runs the DAO update inside the database-job helper with false as its first argument. A
        // null DAO makes the block yield null.
        return addDbJobInline(false) {
            it?.updateAllNotificationStatusBefore(channelUrl, timestamp, messageStatus)
        }
    }

    override fun updatePollVoteEvent(channelUrl: String, pollVoteEvent: PollVoteEvent) {
        Logger.dev(">> MessageDataSource::updatePollVoteEventToMessage(). channelUrl: $channelUrl, pollVoteEvent: $pollVoteEvent")

        addDbJobInline(null) {
            it?.applyPollVote(channelUrl, pollVoteEvent)
        }
    }

    override fun updatePollUpdateEvent(channelUrl: String, pollUpdateEvent: PollUpdateEvent) {
        Logger.dev(">> MessageDataSource::updatePollUpdateEventToMessage(). channelUrl: $channelUrl, pollUpdateEvent: $pollUpdateEvent")

        addDbJobInline(null) {
            it?.applyPollUpdate(channelUrl, pollUpdateEvent)
        }
    }

    override fun loadAllLocalMessages(autoResendEnabled: Boolean) {
        Logger.dev(">> MessageDataSource::loadAllLocalMessages() autoResendEnabled=$autoResendEnabled")
        // Without a DAO the block returns null right away and nothing is loaded. Pending messages
        // are loaded before failed ones, and both are appended to whatever the maps already hold.
        addDbJobInline(null) { dao ->
            dao ?: return@addDbJobInline null
            dao.deleteInvalidAndLoadAllPendingMessages(autoResendEnabled).forEach { message ->
                val channelUrl = message.channelUrl
                // The lock is taken separately for each message rather than for the whole load, so
                // other cache calls can run between insertions.
                cacheLock.withLock { pendingMessages.getOrPut(channelUrl) { arrayListOf() }.add(message) }
            }
            dao.loadAllFailedMessages().forEach { message ->
                val channelUrl = message.channelUrl
                cacheLock.withLock { failedMessages.getOrPut(channelUrl) { arrayListOf() }.add(message) }
            }
            Logger.dev("load all local messages finished()")
        }
    }

    override fun markAutoResendMessages(autoResendMessages: List<BaseMessage>): List<MessageUpsert> {
        Logger.dev(">> messages size: ${autoResendMessages.size}")
        // This local list shadows the failedMessages field inside this function. Entries for which
        // BaseMessage.clone returns null are skipped. Each result is marked FAILED before the
        // database write and the memory update, so a cached pending message reports
        // PENDING_TO_FAILED.
        val failedMessages = autoResendMessages.mapNotNull { failedMessage ->
            BaseMessage.clone(failedMessage)?.apply {
                sendingStatus = SendingStatus.FAILED
                isAutoResend = false
            }
        }

        // Grouping by channel lets insertMessagesPerChannelInDao make one upsertAll call per
        // channel.
        val failedMessagesPerChannel = failedMessages
            .groupBy { it.channelUrl }

        addDbJobForced(true, false) {
            it?.insertMessagesPerChannelInDao(failedMessagesPerChannel)
        }

        // Returns a change for every cloned message, including NOTHING entries, unlike
        // upsertMessages, which filters them out.
        return updateMemoryCache(failedMessages)
    }

    private fun MessageDao.insertMessagesPerChannelInDao(failedMessagesPerChannel: Map<String, List<BaseMessage>>) {
        failedMessagesPerChannel.forEach { (channelUrl, messages) ->
            upsertAll(channelUrl, messages)
        }
    }

    override fun upsertMessages(
        channel: BaseChannel,
        messages: List<BaseMessage>
    ): Pair<Boolean, List<MessageUpsert>> {
        Logger.dev(">> MessageDataSource::upsertMessages(), isMessageCacheSupported: ${channel.isSendable}")

        // The database write is attempted first. The memory cache is updated in every case, even
        // when upsertDbCache skips the write because there is no session or the channel is not
        // sendable.
        val dbUpserted = upsertDbCache(channel, messages)
        val changes = getChangedMessages(messages)

        return Pair(dbUpserted, changes)
    }

    private fun updateMemoryCache(messages: List<BaseMessage>): List<MessageUpsert> {
        Logger.dev(">> MessageDataSource::updateMemoryCache messages size: ${messages.size}")
        // The whole batch is classified under a single lock hold, so no other cache call can
        // interleave between two messages of the same batch.
        cacheLock.withLock {
            return messages.map {
                buildMessageChange(it)
            }
        }
    }

    private fun upsertDbCache(channel: BaseChannel, messages: List<BaseMessage>): Boolean {
        Logger.dev(">> MessageDataSource::upsertDbCache(), isMessageCacheSupported: ${channel.isSendable}")

        // With no session, nothing is written and false is returned before the channel is even
        // checked.
        if (isCacheDisabled()) {
            return false
        }

        // Only channels whose isSendable is true reach the DAO. Any other channel returns false
        // without a write.
        if (channel.isSendable) {
            return addDbJobInline(false) { it?.upsertInDao(channel, messages) }
        }

        return false
    }

    /**
     * Example: a batch holds a message cached as PENDING that now SUCCEEDED, a fresh SUCCEEDED
     * message, and a fresh PENDING one. The result keeps PENDING_TO_SUCCEEDED and PENDING_CREATED
     * and drops the NOTHING entry for the second message.
     */
    private fun getChangedMessages(messages: List<BaseMessage>): List<MessageUpsert> =
        updateMemoryCache(messages)
            .filter { it.getType() != MessageUpsert.MessageStatusChange.NOTHING }

    override fun getPendingMessage(channelUrl: String, requestId: String): BaseMessage? {
        Logger.dev(">> MessageDataSource::getPendingMessage(). channelUrl: $channelUrl, requestId: $requestId")

        cacheLock.withLock {
            // Scans the map entries for the one whose key equals channelUrl, then returns the
            // first message in that list with a matching requestId. Failed messages are never
            // searched here.
            for (entry in pendingMessages) {
                if (entry.key == channelUrl) {
                    for (message in entry.value) {
                        if (message.requestId == requestId) return message
                    }
                }
            }
        }
        return null
    }

    override fun cancelMessage(message: BaseMessage) {
        Logger.dev(">> MessageDataSource::cancelMessage(), requestId = ${message.requestId}")

        // The database row is deleted through deleteLocalMessages with a one-element list. The
        // cached copy is then removed from whichever map holds it, pending first.
        addDbJobForced(emptyList(), false) {
            it?.cancelMessageInDao(message)
        }

        cacheLock.withLock {
            takeFromMemoryCache(message)
        }
    }

    private fun MessageDao.cancelMessageInDao(message: BaseMessage): List<Boolean> {
        return deleteLocalMessages(message.channelUrl, listOf(message))
    }

    override fun getMessageCount(channelUrl: String, sendingStatus: SendingStatus?): Int {
        // The block yields null when the DAO is missing. Its count filters by sendingStatus, which
        // may be null.
        val result = addDbJobInline(0) {
            it?.countMessagesInDao(channelUrl, sendingStatus)
        }
        Logger.dev(">> MessageDataSource::getMessageCount(). channelUrl: $channelUrl, sendingStatus: $sendingStatus, count: $result")
        return result
    }

    override fun loadAllPendingMessages(): List<BaseMessage> {
        Logger.dev(">> MessageDataSource::loadAllPendingMessages()")
        // With no session, an empty list is returned even when the memory cache still holds
        // entries.
        if (isCacheDisabled()) {
            return emptyList()
        }
        cacheLock.withLock {
            // Builds a new list holding every channel's pending messages, ordered by channel
            // insertion order and then by message order. Callers therefore never get the live
            // lists.
            return pendingMessages.flatMap {
                it.value
            }
        }
    }

    override fun updateReaction(channelUrl: String, event: ReactionEvent): BaseMessage? {
        Logger.dev(">> MessageDataSource::updateReaction()")
        val result = addDbJobInline(null) {
            it?.updateReactionInDao(channelUrl, event)
        }
        return result
    }

    private fun MessageDao.updateReactionInDao(
        channelUrl: String,
        event: ReactionEvent
    ): BaseMessage? {
        // The updated message is written back and returned only when applyReactionEvent reports
        // true. A missing message or an event that did not apply yields null and writes nothing.
        return getMessage(channelUrl, event.messageId)
            ?.takeIf { it.applyReactionEvent(event) }
            ?.also { updatedMessage -> updateMessage(channelUrl, updatedMessage) }
    }

    override fun updateThreadInfo(channelUrl: String, event: ThreadInfoUpdateEvent): BaseMessage? {
        Logger.dev(">> MessageDataSource::updateThreadInfo()")
        val result = addDbJobInline(null) {
            it?.updateThreadInfoInDao(channelUrl, event)
        }
        return result
    }

    private fun MessageDao.updateThreadInfoInDao(
        channelUrl: String,
        event: ThreadInfoUpdateEvent
    ): BaseMessage? {
        // Same pattern as updateReactionInDao, but the lookup uses the event's targetMessageId and
        // the write depends on applyThreadInfoUpdateEvent returning true.
        return getMessage(channelUrl, event.targetMessageId)
            ?.takeIf { it.applyThreadInfoUpdateEvent(event) }
            ?.also { updatedMessage -> updateMessage(channelUrl, updatedMessage) }
    }

    private fun MutableList<BaseMessage>.removeByRequestId(requestId: String): BaseMessage? {
        // The explicit iterator allows removal during the walk. Only the first message with a
        // matching requestId is removed, and any later duplicates stay.
        val each = iterator()
        while (each.hasNext()) {
            val next = each.next()
            if (next.requestId == requestId) {
                each.remove()
                return next
            }
        }
        return null
    }

    override fun deleteAllBefore(
        channelUrl: String,
        messageOffset: Long
    ): Int {
        Logger.dev(">> MessageDataSource::deleteAllBefore(), messageOffset = $messageOffset")

        // Deletes stored messages of the channel before messageOffset. The memory cache is not
        // touched, so cached pending or failed copies stay.
        return addDbJobForced(0, false) {
            it?.deleteAllBeforeInDao(channelUrl, messageOffset)
        }
    }

    override fun deleteAllByIds(
        channelUrl: String,
        messageIds: List<Long>
    ): Int {
        Logger.dev(">> MessageDataSource::deleteAllByIds(). ids: ${messageIds.size}")

        // Only the database is affected. The cached pending and failed lists keep any message
        // whose id is in messageIds.
        return addDbJobForced(0, false) {
            it?.deleteByIdsInDao(channelUrl, messageIds)
        }
    }

    private fun MessageDao.deleteByIdsInDao(
        channelUrl: String,
        messageIds: List<Long>
    ): Int {
        return deleteAllByIds(channelUrl, messageIds)
    }

    private fun MessageDao.deleteAllBeforeInDao(
        channelUrl: String,
        messageOffset: Long
    ): Int {
        return deleteAllBefore(channelUrl, messageOffset)
    }

    override fun clearDb(): Boolean {
        Logger.dev(">> MessageDataSource::clearDb()")

        // Passes true as the second argument, unlike clearAll. Any exception from clear is not
        // caught inside clearDatabaseInDao.
        return addDbJobForced(true, true) {
            it?.clearDatabaseInDao()
        }
    }

    override fun clearAll(): Boolean {
        return addDbJobForced(false, false) {
            it?.clearAllInDao()
        }
    }

    private fun MessageDao.clearAllInDao(): Boolean {
        // Any Throwable from clear, errors included, is logged and turned into false instead of
        // leaving the block.
        return try {
            clear()
            true
        } catch (exception: Throwable) {
            Logger.dev(exception)
            false
        }
    }

    override fun clearMemoryCache() {
        Logger.dev(">> MessageDataSource::clearMemoryCache()")

        // Only the memory maps are emptied. The stored messages in the database remain.
        cacheLock.withLock {
            failedMessages.clear()
            pendingMessages.clear()
        }
    }

    /**
     * Both the pending and the failed lists of each listed channel are dropped. A channel with no
     * entry is ignored.
     */
    private fun clearMemoryCacheOf(channelUrls: List<String>) {
        Logger.dev(">> MessageDataSource::clearMemoryCache(), channels: ${channelUrls.size}")

        cacheLock.withLock {
            channelUrls.forEach { channelUrl ->
                pendingMessages.remove(channelUrl)
                failedMessages.remove(channelUrl)
            }
        }
    }

    override fun deleteMessagesOfChannels(
        channelUrls: List<String>,
        sendingStatus: SendingStatus?
    ): Pair<Int, Long> {
        Logger.dev(">> MessageDataSource::deleteMessagesOfChannels(): ${channelUrls.size}, sendingStatus: $sendingStatus")

        // The memory entries are removed before the database job runs and whatever sendingStatus
        // is given. For example, a FAILED-only delete still drops the channel's cached pending
        // list.
        clearMemoryCacheOf(channelUrls)

        return addDbJobForced(Pair(0, 0L), false) {
            it?.deleteChannelsMessagesInDao(channelUrls, sendingStatus)
        }
    }

    private fun MessageDao.deleteChannelsMessagesInDao(
        channelUrls: List<String>,
        sendingStatus: SendingStatus?
    ): Pair<Int, Long> {
        return deleteAll(channelUrls, sendingStatus)
    }

    private fun MessageDao.countMessagesInDao(channelUrl: String, sendingStatus: SendingStatus?): Int {
        return countMessages(channelUrl, sendingStatus)
    }

    private fun MessageDao.clearDatabaseInDao(): Boolean {
        clear()
        return true
    }

    private fun isCacheDisabled(): Boolean {
        // Returns true exactly when the client has no session. Cache disabling depends on nothing
        // else.
        return if (context.hasNoSession()) {
            true
        } else {
            false
        }
    }

    private fun MessageDao.upsertInDao(
        channel: BaseChannel,
        messages: List<BaseMessage>
    ): Boolean {
        // The whole batch is upserted under the channel's url. The DAO's Boolean result is
        // returned as is.
        return upsertAll(channel.url, messages)
    }
}
