package channel.cache

import app.monitor.HandlerRegistry
import app.monitor.ListenerBroadcaster
import app.chat.main.ApiClient
import com.sendbird.android.exception.SendbirdException
import com.google.gson.JsonObject
import dao.ChannelDao
import app.json.convert.getBooleanOrDefault
import app.json.convert.getString
import logging.Logger
import app.channel.BaseChannel
import app.channel.ChannelType2 as ChannelType
import app.channel.GroupChannel
import app.channel.runWithChannel
import channelquery.QueryOrder as ChannelSortOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * cache GroupChannel (including open channel, feed channel, ...) and provides various channel list access. All operation can cache and/or persist.
 */
class ChannelDataSource internal constructor(
    private val context: ApiClient,
    private val db: LocalDatabase,
    private val createChannelInstance: (ChannelType, JsonObject) -> BaseChannel,
    private val broadcaster: ListenerBroadcaster<CaptureTarget> = ListenerBroadcaster(false)
) : BaseDataSource<ChannelDao>(context, db), ChannelRepository, HandlerRegistry<CaptureTarget> {

    /**
     * Keyed by channel URL. cacheChannel keeps the first instance cached for a URL, so references
     * held elsewhere stay current.
     */
    private val channelMap = ConcurrentHashMap<String, BaseChannel>()
    /**
     * Reentrant because createChannels calls createChannel, which takes the same lock again.
     */
    private val lock = ReentrantLock()

    override val dao: ChannelDao?
        get() = db.dao

    override val userContext: ApiClient
        get() = context

    override val databaseHolder: LocalDatabase
        get() = db

    /**
     * Gets the channel instances from cache in the memory.
     */
    override
    val allChannels: List<BaseChannel>
        get() = channelMap.values.toList()

    /**
     * Gets the group channel instances from cache in the memory.
     */
    override val allGroupChannels: List<GroupChannel>
        get() = channelMap.values.filterIsInstance<GroupChannel>()

    /**
     * Clears all cached channels from memory.
     */
    override fun clearCache() {
        Logger.dev(">> ChannelDataSource::clearCache()")
        channelMap.clear()
    }

    override fun loadAll() {
        Logger.dev(">> ChannelDataSource::loadAll()")
        lock.withLock {
            addDbJobInline(null) { dao ->
                for (channel in dao?.fetchAll().orEmpty()) {
                    // Loaded channels go through cacheChannel, so an instance already in memory is
                    // updated rather than replaced.
                    cacheChannel(channel)
                }
                Logger.dev("load all channel finished()")
            }
        }
    }

    override fun clearDb(): Boolean {
        Logger.dev(">> ChannelDataSource::clearDb()")
        // In-memory chunks are reset and listeners notified before the stored channels are
        // cleared.
        resetAllMessageChunks()
        return addDbJob(true, true) {
            it?.clear()
            true
        }
    }

    /**
     * Creates or updates a channel instance from channel object.
     *
     * @param channelObject is a JSON object of the channel.
     * @param isDirty         target channel is dirty
     * @return The instance of [BaseChannel]
     */
    @Throws(SendbirdException::class)
    internal fun createOrUpdateChannel(
        type: ChannelType,
        channelObject: JsonObject,
        isDirty: Boolean
    ): BaseChannel {
        val channelUrl = channelObject.getString("channel_url")
        Logger.dev(">> LocalCacheManager::createOrUpdateChannel() channel type=$type, channel url=$channelUrl, dirty=$isDirty")
        val existing = getChannel(channelUrl ?: "")
        // A new channel is only built here, not cached. createChannel caches it through
        // upsertChannel.
        if (existing == null) {
            return createChannelInstance(type, channelObject)
        } else {
            // A clean payload always overwrites. A dirty payload overwrites only a channel that is
            // already dirty, so dirty data never replaces clean data.
            if (!isDirty || existing.isDirty) {
                updateChannelPayload(existing, channelObject, isDirty)
            }
            return existing
        }
    }

    /**
     * Creates a [BaseChannel] instance from the given channel payload if missing in the cache, parse the payload otherwise.
     *
     * @throws SendbirdException If updating the previous instance is failed.
     */
    @Throws(SendbirdException::class)
    override fun createChannel(
        baseChannelType: ChannelType,
        channelObject: JsonObject,
        keepExisting: Boolean,
        update: Boolean,
    ): BaseChannel = lock.withLock {
        // Any failure, including a SendbirdException, is rethrown wrapped in a new
        // SendbirdException.
        try {
            upsertChannel(
                createOrUpdateChannel(
                    baseChannelType,
                    channelObject,
                    keepExisting
                ), update
            )
        } catch (e: Exception) {
            throw SendbirdException(e)
        }
    }

    private fun updateChannelPayload(
        channel: BaseChannel,
        payload: JsonObject,
        skipSyncProps: Boolean
    ) {
        Logger.dev("updateChannelPayload. channel dirty: ${channel.isDirty}, payload dirty: $skipSyncProps")
        // The payload is applied only when its type matches the instance, so a GROUP payload
        // leaves an open channel untouched.
        when (channel.channelType) {
            ChannelType.GROUP ->
                if (channel.isGroupChannel) {
                    channel as GroupChannel
                    // an ephemeral payload keeps the locally known last message and unread counts
                    if (payload.getBooleanOrDefault("is_ephemeral", false)
                        && !skipSyncProps
                    ) {
                        val lastMessage = channel.lastMessage
                        if (lastMessage != null) {
                            payload.add("last_message", lastMessage.toJson())
                        }
                        payload.addProperty("unread_message_count", channel.unreadMessageCount)
                        payload.addProperty("unread_mention_count", channel.unreadMentionCount)
                    }
                    channel.updateFromJson(payload)
                    // After an update the dirty flag follows the payload, so a clean payload
                    // clears it.
                    channel.isDirty = skipSyncProps
                }
            ChannelType.OPEN -> {
                if (channel.isOpenChannel) {
                    channel.updateFromJson(payload)
                    channel.isDirty = skipSyncProps
                }
            }
            ChannelType.FEED -> {
                if (channel.isFeedChannel) {
                    channel.updateFromJson(payload)
                    channel.isDirty = skipSyncProps
                }
            }
            else ->
                // unknown channel
                Unit
        }
    }

    /**
     * Loads cached channel instance by channel URL.
     *
     * @param channelUrl The URL of a channel.
     * @return The instance of [BaseChannel]
     */
    override fun getChannel(channelUrl: String) = channelMap[channelUrl]

    /**
     * An empty URL returns false without a lookup.
     */
    override fun hasChannel(channelUrl: String) = if (channelUrl.isEmpty()) false else channelMap.containsKey(channelUrl)

    override fun register(listener: CaptureTarget) {
        broadcaster.register(listener)
    }

    override fun registerWithKey(key: String, listener: CaptureTarget, isInternalKey: Boolean) {
        broadcaster.registerWithKey(key, listener, isInternalKey)
    }

    override fun unregister(listener: CaptureTarget): CaptureTarget? = broadcaster.unregister(listener)

    override fun unregisterByKey(key: String): CaptureTarget? = broadcaster.unregisterByKey(key)

    fun getListener(key: String) = broadcaster.getListener(key)

    /**
     * Remove channels from DB & in-memory store.
     *
     * @param channelUrls list of channel URLs to remove from cache
     * @param keepMemCache whether or not to keep the channels in memory store
     * @return Total number of deleted channels from db.
     */
    override fun deleteChannels(channelUrls: List<String>, keepMemCache: Boolean): Int {
        Logger.dev(">> ChannelDataSource::deleteChannels() channel urls=$channelUrls, keepMemCache=$keepMemCache")
        // Every given URL is deleted from the database, whether or not it is cached in memory.
        // When the list is empty, no database job runs and 0 is returned.
        if (!keepMemCache) channelUrls.forEach { removeFromCache(it) }
        return if (channelUrls.isNotEmpty()) addDbJob(0, false) {
            it?.deleteByUrls(channelUrls)
        } else 0
    }

    /**
     * Creates or updates [BaseChannel] instances in cache and database.
     *
     * @param channelPayloads is the list of JSON channel objects.
     * @param keepExisting   the dirty flag of the given payloads.
     * @param refresh         whether to persist the channels to the database.
     * @throws SendbirdException If updating the instance fails.
     */
    @Throws(SendbirdException::class)
    override fun createChannels(
        type: ChannelType,
        channelPayloads: List<JsonObject>,
        keepExisting: Boolean,
        refresh: Boolean
    ): List<BaseChannel> = lock.withLock {
        // A failing payload is logged and dropped, so the result can be shorter than the input
        // while keeping its order.
        channelPayloads.mapNotNull {
            try {
                createChannel(type, it, keepExisting, refresh)
            } catch (e: SendbirdException) {
                Logger.error(">> LocalCacheManager::createChannels() failed to create channel")
                null
            }
        }
    }

    /**
     * Inserts or updates a [BaseChannel] instance to cache in memory and database.
     *
     * @param   channel is a instance of [BaseChannel].
     * @return  The [BaseChannel] instance.
     */
    override fun upsertChannel(channel: BaseChannel, refresh: Boolean): BaseChannel {
        Logger.dev(">> ChannelDataSource::upsertChannel(), channel url: ${channel.url}, type: ${channel.channelType}, insert: $refresh")
        upsertChannels(listOf(channel), refresh)
        return channel
    }

    /**
     * Inserts or updates [BaseChannel] instances to cache in memory and database.
     *
     * @param   channels is the list instance of [BaseChannel].
     * @return  The list of [BaseChannel] instance which is added/updated.
     */
    override fun upsertChannels(channels: List<BaseChannel>, refresh: Boolean): List<BaseChannel> {
        Logger.dev(">> ChannelDataSource::upsertChannels() ${channels.size}, ${channels.map(System::identityHashCode)}")
        // Every channel is cached in memory, but only group and feed channels are persisted, and
        // only when the client is initialized and refresh is true.
        channels.forEach(::cacheChannel)

        val supportedChannels = channels.filter(BaseChannel::isGroupOrFeedChannel)
        Logger.dev("supported channels: ${supportedChannels.map { it.url }}")
        if (context.isInitialized && supportedChannels.isNotEmpty() && refresh)  {
            addDbJobInline(true) { dao ->
                dao?.upsertAll(supportedChannels)
            }
        }
        // This returns the given instances. When an older instance was cached for a URL, the map
        // holds that older instance instead.
        return channels
    }

    /**
     * Returns the first cached group channel in the given order, or null if there is none.
     */
    override fun getFirstChannel(order: ChannelSortOrder): GroupChannel? =
        allGroupChannels.sortedWith(Comparator { first, second ->
            GroupChannel.compareChannels(first, second, order, order.channelSortOrder)
        }).firstOrNull()

    /**
     * Removes cached channel.
     *
     * @param channelUrl is a channel URL string.
     * @return Removed [BaseChannel] instance returns. If there is no cached the channel, it returns null.
     */
    private fun removeFromCache(channelUrl: String): BaseChannel? {
        return channelMap.remove(channelUrl)?.also {
            it.runWithChannel { groupChannel ->
                groupChannel.resetMessageChunk()
            }
        }
    }

    /**
     * Caches the channel in memory, or updates the previously cached instance with the channel's payload.
     */
    fun cacheChannel(channel: BaseChannel) {
        // Without a session nothing is cached, though upsertChannels may still persist.
        if (context.hasNoSession()) return
        val oldChannel = channelMap[channel.url]
        val oldHash = System.identityHashCode(oldChannel)
        val newHash = System.identityHashCode(channel)
        Logger.dev("channel: ${channel.url}, previous: $oldHash, new: $newHash")
        // A different instance for a cached URL has its payload copied into the cached one, so the
        // cached identity survives. Re-caching the same instance just stores it again.
        if (oldChannel != null && oldHash != newHash) {
            // keep the identity of previously cached channel.
            updateChannelPayload(oldChannel, channel.toJson(), channel.isDirty)
        } else {
            channelMap[channel.url] = channel
        }
    }

    fun resetAllMessageChunks() {
        Logger.dev(">> ChannelDataSource::resetAllMessageChunk()")
        // A snapshot of the values is taken first. Listeners are notified for every channel, while
        // only group channels get a chunk reset.
        val channels = channelMap.values.toList().onEach { channel ->
            broadcaster.broadcast { onChannelChanged(channel) }
            channel.runWithChannel { groupChannel -> groupChannel.resetMessageChunk() }
        }
        notifyChunksReset(channels)
    }

    /**
     * Resets the message chunks of the cached channels with the given URLs.
     */
    override fun resetMessageChunk(channels: List<String>) {
        Logger.dev(">> ChannelDataSource::resetMessageChunk(). channels size: ${channels.size}")
        // Unknown URLs are ignored. Here the broadcast sits inside runWithChannel, so it happens
        // only when that block runs.
        val cachedChannels = channels.mapNotNull { channelMap[it] }
        cachedChannels.forEach { channel ->
            channel.runWithChannel { groupChannel ->
                broadcaster.broadcast { onChannelChanged(channel) }
                groupChannel.resetMessageChunk()
            }
        }
        notifyChunksReset(cachedChannels)
    }

    private fun notifyChunksReset(channels: List<BaseChannel>) {
        broadcaster.broadcast { onMessageChunksReset(channels) }
    }
}
