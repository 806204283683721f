package channel.cache

import android.content.Context
import app.broadcast.ChannelSyncManager
import app.broadcast.EventProcessor
import app.channel.BaseChannel
import app.channel.ChannelType2
import app.channel.GroupChannel
import app.channelinfo.ChannelUrlParams
import app.chat.main.ApiClient
import app.json.convert.Response
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.internal.stats.LocalCacheStat
import com.sendbird.android.internal.stats.StatsCollector
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.NotificationMessageStatus
import com.sendbird.android.message.ReactionEvent
import com.sendbird.android.message.ThreadInfoUpdateEvent
import com.sendbird.android.poll.PollUpdateEvent
import com.sendbird.android.poll.PollVoteEvent
import crypto.RequestQueue
import database.DatabaseSpec
import handler.GroupChannelListener
import logging.Logger

/**
 * The chat client's local cache of channels and messages: the channels in memory and in the
 * database (through [ChannelDataSource]), the stored messages and the pending and failed ones
 * (through [MessageDataSource]), and the background channel sync.
 */
class ChannelCacheManager internal constructor(
    private val context: ApiClient,
    private val requestQueue: RequestQueue,
    private val channelManager: EventProcessor,
    private val db: LocalDatabase,
    private val statCollector: StatsCollector,
    private val groupChannelBroadcast: ((GroupChannelListener) -> Unit) -> Unit,
) {
    private val channels = ChannelDataSource(context, db, { type, obj -> channelManager.createChannel(type, obj) })
    private val messages = MessageDataSource(context, db)
    private val channelSyncManager = ChannelSyncManager(context, channelManager, channels)

    /** Opens the cache database of the current user. */
    fun initialize(context: Context, handler: DatabaseSpec) {
        db.open(context, handler)
    }

    /** Loads the stored channels and the pending and failed messages into memory. */
    fun loadChannels(useCaching: Boolean) {
        Logger.dev(">> ChannelCacheManager::loadChannels(), useCaching: $useCaching")
        statCollector.addStat(LocalCacheStat(useCaching))
        if (!useCaching) return
        channels.loadAll()
        messages.loadAllLocalMessages(useCaching)
    }

    fun startSync() {
        channelSyncManager.startChannelSync()
    }

    /** Starts the background channel sync again after a connect. */
    fun startSyncManagers() {
        channelSyncManager.stopChannelSync()
        channelSyncManager.startChannelSync()
    }

    fun stopSync() {
        channelSyncManager.stopChannelSync()
    }

    /** Writes every channel in memory to the database. */
    fun flushChannels() {
        channels.upsertChannels(channels.allChannels, true)
    }

    /** Empties the memory cache; the database keeps its rows. */
    fun clearAll() {
        channels.clearCache()
        messages.clearMemoryCache()
    }

    fun clearMemory() {
        clearAll()
    }

    fun clearDb(): Boolean {
        val channelsCleared = channels.clearDb()
        val messagesCleared = messages.clearDb()
        return channelsCleared && messagesCleared
    }

    // Channels

    fun getChannels(): List<BaseChannel> = channels.allChannels

    fun getGroupChannels(): List<GroupChannel> = channels.allGroupChannels

    fun getChannel(channelUrl: String): BaseChannel? = channels.getChannel(channelUrl)

    fun getChannelFromCache(channelUrl: String): BaseChannel? = channels.getChannel(channelUrl)

    fun hasChannel(channelUrl: String): Boolean = channels.hasChannel(channelUrl)

    fun cacheChannel(channel: BaseChannel) {
        channels.cacheChannel(channel)
    }

    @Throws(SendbirdException::class)
    fun createChannel(type: ChannelType2, obj: JsonObject, keepExisting: Boolean, update: Boolean): BaseChannel =
        channels.createChannel(type, obj, keepExisting, update)

    fun upsertChannels(type: ChannelType2, payloads: List<JsonObject>, keepExisting: Boolean, refresh: Boolean): List<BaseChannel> =
        channels.createChannels(type, payloads, keepExisting, refresh)

    fun upsertChannel(channel: BaseChannel, refresh: Boolean = true): BaseChannel = channels.upsertChannel(channel, refresh)

    fun updateChannels(updated: List<BaseChannel>, refresh: Boolean): List<BaseChannel> = channels.upsertChannels(updated, refresh)

    /** Stores the channel's current state. */
    fun updateChannel(channel: BaseChannel): BaseChannel = channels.upsertChannel(channel, true)

    fun refresh(channel: BaseChannel): BaseChannel = updateChannel(channel)

    fun refreshChannel(channel: BaseChannel): BaseChannel = updateChannel(channel)

    /** Stores the channel's current state and tells the channel handlers that it changed. */
    fun notifyChanged(channel: BaseChannel) {
        updateChannel(channel)
        channelManager.dispatchToHandlers { it.onChannelChanged(channel) }
    }

    /**
     * Fetches a group channel from the server and caches it; null when the request fails.
     * Without [isPublic] the client-internal endpoint is used.
     */
    fun fetchGroupChannel(channelUrl: String, isPublic: Boolean): GroupChannel? {
        val response = try {
            requestQueue.sendRequestAsync(ChannelUrlParams(channelUrl, isPublic)).get()
        } catch (e: Exception) {
            Logger.dev(e)
            return null
        }
        return when (response) {
            is Response.Success -> {
                val channel = createChannel(ChannelType2.GROUP, response.value, false, true) as? GroupChannel
                channel?.let { fetched -> groupChannelBroadcast { it.onGroupChannelChanged(fetched) } }
                channel
            }
            is Response.Failure -> null
        }
    }

    /** Removes the channel and its messages from memory and the database. */
    fun removeChannel(channelUrl: String) {
        deleteChannels(listOf(channelUrl))
    }

    /**
     * Removes a channel the current user left, with its messages. [myLastRead] is the user's last
     * read time in it, logged for tracing.
     */
    fun deleteChannel(channelUrl: String, myLastRead: Long = 0L) {
        Logger.dev(">> ChannelCacheManager::deleteChannel($channelUrl), myLastRead: $myLastRead")
        deleteChannels(listOf(channelUrl))
    }

    fun deleteChannels(channelUrls: List<String>): Int {
        if (channelUrls.isEmpty()) return 0
        messages.deleteMessagesOfChannels(channelUrls, null)
        return channels.deleteChannels(channelUrls, false)
    }

    // Messages

    /** Stores the messages; true when they were written to the database. */
    fun saveMessages(channel: BaseChannel, list: List<BaseMessage>): Boolean = upsertMessages(channel, list)

    fun cacheMessages(channel: BaseChannel, list: List<BaseMessage>): Boolean = upsertMessages(channel, list)

    fun addMessages(channel: BaseChannel, list: List<BaseMessage>): Boolean = upsertMessages(channel, list)

    fun updateMessageCache(channel: BaseChannel, list: List<BaseMessage>): Boolean = upsertMessages(channel, list)

    /** Stores the messages and tells the message collections how their sending states changed. */
    fun upsertMessages(channel: BaseChannel, list: List<BaseMessage>): Boolean {
        if (list.isEmpty()) return false
        val (written, changes) = messages.upsertMessages(channel, list)
        if (changes.isNotEmpty()) {
            channelManager.registerCollectionHandler { handler -> changes.forEach { handler.onUpsertResult(it) } }
        }
        return written
    }

    /** Stores the messages now registered for automatic resend. */
    fun notifyAutoResend(channel: BaseChannel, list: List<BaseMessage>) {
        upsertMessages(channel, list)
    }

    /** Marks the given messages failed (no longer queued for resend); their status changes. */
    fun clearAutoResendMessages(list: List<BaseMessage>): List<MessageUpsert> = messages.markAutoResendMessages(list)

    val pendingMessages: List<BaseMessage>
        get() = messages.loadAllPendingMessages()

    /** The pending message of the channel with this request id, if it is still waiting. */
    fun getCachedMessage(channelUrl: String, requestId: String): BaseMessage? =
        messages.getPendingMessage(channelUrl, requestId)

    /** Drops a canceled message from memory and the database. */
    fun removeFromCache(message: BaseMessage) {
        messages.cancelMessage(message)
    }

    fun deleteMessages(channelUrl: String, messageIds: List<Long>): Int = messages.deleteAllByIds(channelUrl, messageIds)

    /** Messages before the channel's message offset are no longer shown, so they are deleted. */
    fun updateMessageOffset(channelUrl: String, messageOffset: Long): Int = messages.deleteAllBefore(channelUrl, messageOffset)

    fun updateChannelMessageCount(channelUrl: String, timestamp: Long, status: NotificationMessageStatus): Boolean =
        messages.updateAllNotificationStatusBefore(channelUrl, timestamp, status)

    fun applyMessageEvent(channelUrl: String, event: ReactionEvent): BaseMessage? = messages.updateReaction(channelUrl, event)

    fun updateThreadInfo(channelUrl: String, event: ThreadInfoUpdateEvent): BaseMessage? = messages.updateThreadInfo(channelUrl, event)

    fun updatePoll(channelUrl: String, event: PollUpdateEvent) {
        messages.updatePollUpdateEvent(channelUrl, event)
    }

    fun onPollVote(channelUrl: String, event: PollVoteEvent) {
        messages.updatePollVoteEvent(channelUrl, event)
    }

    companion object {
        internal fun create(
            context: ApiClient,
            requestQueue: RequestQueue,
            channelManager: EventProcessor,
            db: LocalDatabase,
            statCollector: StatsCollector,
            groupChannelBroadcast: ((GroupChannelListener) -> Unit) -> Unit,
        ): ChannelCacheManager = ChannelCacheManager(context, requestQueue, channelManager, db, statCollector, groupChannelBroadcast)
    }
}
