/*
 * Drives a one-time full download of group channels for each query order, then keeps them current
 * through change logs, storing tokens and synced URL lists in LocalCacheStore so work can resume.
 * startChannelSync checks state, registers a session handler and, for each ChannelSync registered
 * through createChannelSync, submits a query sync and a change-log sync on separate single-thread
 * pools. Query results and change-log deltas update per-order URL sets and tokens, which are
 * written back as comma-joined strings. When an order's query sync finishes, it records completion
 * and itself as the fastest order and stops every query sync. From then on, only that order's
 * change logs are started.
 */
package app.broadcast

import android.util.Log
import app.chat.main.ApiClient
import app.chat2.ChatMain
import app.channel.GroupChannel
import app.json.convert.ExecutorFactory
import app.json.convert.QueueOps
import app.json.convert.TimestampTracker
import app.json.convert.CallbackDispatcher
import app.message.sync.ChannelChangeLogsResult
import app.message.sync.ChannelChangeLogsSync
import app.message.sync.ChannelSync
import app.message.sync.ChannelSyncResult
import query.ChannelQueryParams
import app.messagequery.GroupChannelChangeLogsParams
import query.ChannelQuery
import channelquery.QueryOrder
import channel.cache.ChannelRepository
import com.sendbird.android.exception.SendbirdException
import handler.SessionState
import logging.LogCategory
import logging.Logger
import preferences.LocalCacheStore
import token.TokenDataSource
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * All three collaborators are passed to every ChannelSync, change-log sync and query built here;
 * channelDataSource is read only when choosing a change-log start timestamp.
 */
class ChannelSyncManager internal constructor(
    private val context: ApiClient,
    private val channelManager: EventProcessor,
    private val channelDataSource: ChannelRepository
) : SyncController {

    /**
     * Key under which the session handler is registered and later removed by
     * unregisterConnectionHandler.
     */
    private val connectionHandlerId = "CSM_CONNECTION_HANDLER_ID_" + CallbackDispatcher.generateRequestId()
    /**
     * Lower bound for the query page size: buildQuery takes the larger of this and the query's own
     * limit, so a limit of 20 becomes 40 while 100 stays 100.
     */
    private var changelogLimit = 40
    // map of channelSync per query order
    private val channelSyncs: MutableMap<QueryOrder, ChannelSync> = ConcurrentHashMap()
    // map of changeLogsSync per query order
    private var changelogsSyncs: MutableMap<QueryOrder, ChannelChangeLogsSync> = ConcurrentHashMap()
    // map of sync'd url set per query order
    private val syncedChannelUrls: MutableMap<QueryOrder, MutableSet<String>> = ConcurrentHashMap()
    // collection of active sync orders
    private val activeSyncOrders: MutableSet<QueryOrder> = Collections.synchronizedSet(LinkedHashSet())

    init {
        TimestampTracker.recordTimestamp("csyncm1")
        // Loading the stored URL sets runs on the ChatMain executor, so the constructor returns
        // before syncedChannelUrls is filled.
        QueueOps.runOn(ChatMain.getExecutor()) {
            loadSyncedChannelUrls()
        }
        TimestampTracker.recordTimestamp("csyncm4")
    }

    /**
     * Runs the given channel sync for the query order on a background executor.
     */
    private fun startQuerySync(channelSync: ChannelSync, order: QueryOrder) {
        Logger.debug(
            LogCategory.CHANNEL_SYNC,
            ">> ChannelSyncManager::startQuerySync() order=$order. syncCompleted: ${isSyncCompleted()}"
        )

        // Once completion is stored, no further query sync starts for any order.
        if (isSyncCompleted()) return

        // Gives the order an empty URL set unless one was loaded from storage, because
        // updateSyncedUrls ignores orders that have no set.
        if (!syncedChannelUrls.containsKey(order)) {
            syncedChannelUrls[order] = HashSet()
        }
        activeSyncOrders.add(order)

        // A fresh single-thread pool per call; shutdown in the finally block lets the submitted
        // task finish and then releases the thread.
        val executor = ExecutorFactory.newSinglePool("csm-cse")
        try {
            executor.submit {
                runQuerySync(channelSync, order)
            }
        }
        catch (e: Exception) {
            Logger.dev(LogCategory.CHANNEL_SYNC, "submit channelSync for $order error: ${Logger.stackTraceString(e)}.")
            // If submission fails, a replacement ChannelSync is registered for the order unless
            // the current one is running, and the order is unmarked so a later startChannelSync
            // starts it again.
            createChannelSync(channelSync.query)
            activeSyncOrders.remove(order)
        }
        finally {
            executor.shutdown()
        }
    }

    private fun runQuerySync(channelSync: ChannelSync, order: QueryOrder) {
        try {
            // Each result the callback receives goes to onQuerySyncResult; setSyncCompleted below
            // is reached only if run2 returns without throwing SendbirdException.
            channelSync.run2 { syncResult: ChannelSyncResult ->
                onQuerySyncResult(order, channelSync, syncResult)
            }

            setSyncCompleted(order)
            Logger.debug(LogCategory.CHANNEL_SYNC, "channelSync done: $order")
        }
        catch (e: SendbirdException) {
            Logger.debug(LogCategory.CHANNEL_SYNC, "channelSync interrupted: $order, e: ${Log.getStackTraceString(e)}")
        }
        finally {
            // Always rebuilds the sync from its query, so the next start resumes from the stored
            // synced token; after completion stopQuerySync has already cleared the map, so this
            // puts one entry back for the order.
            createChannelSync(channelSync.query)
            activeSyncOrders.remove(order)
        }
    }

    private fun onQuerySyncResult(order: QueryOrder, channelSync: ChannelSync, syncResult: ChannelSyncResult) {
        // An empty result leaves both the URL set and the stored synced token unchanged.
        if (syncResult.list.isNotEmpty()) {
            updateSyncedUrls(order, syncResult.list, null)
            storeSyncedToken(order, syncResult.token)
        }
    }

    private fun stopChangelogsSync() {
        Logger.debug(LogCategory.CHANNEL_SYNC, ">> ChannelSyncManager::stopChangelogsSync(). sync done: ${isSyncCompleted()}")
        // Disposes every change-log sync and empties the map; the stored change-log tokens stay in
        // LocalCacheStore.
        for (sync in changelogsSyncs.values) {
            sync.dispose()
        }
        changelogsSyncs.clear()
    }

    private fun stopQuerySync() {
        Logger.debug(LogCategory.CHANNEL_SYNC, ">> ChannelSyncManager::stopQuerySync(). sync done: ${isSyncCompleted()}")
        for (sync in channelSyncs.values) {
            sync.dispose()
        }
        channelSyncs.clear()
        // With the in-memory URL sets gone, updateSyncedUrls ignores these orders until
        // startQuerySync creates new sets.
        syncedChannelUrls.clear()
        activeSyncOrders.clear()
    }

    private fun unregisterConnectionHandler() {
        context.connectionHandlerBroadcaster.unregisterByKey(connectionHandlerId)
    }

    /**
     * @param order query order
     * @return changelog token for query order
     */
    private fun getChangelogToken(order: QueryOrder): String? {
        return LocalCacheStore.getString(SyncKeys.getChangelogTokenKey(order))
    }

    /**
     * Get a timestamp which should be used with change logs.
     *
     * @param order query order
     */
    private fun resolveChangelogTimestamp(order: QueryOrder): Long {
        // The first cached channel in this order decides the start point; this backs
        // defaultTimestamp of the change-log token source.
        val channel = channelDataSource.getFirstChannel(order)
        // With an empty cache, the context's expiryTime is returned as-is, even Long.MAX_VALUE,
        // unlike the else branch below.
        if (channel == null) { // there is no entries

            Logger.debug(LogCategory.CHANNEL_SYNC, "__ changeLogs default timestamp(changelogBaseTs)=${context.expiryTime}")

            return context.expiryTime
        }

        val ts: Long
        // Example: under LATEST_LAST_MESSAGE, a channel created at 1000 whose last message was
        // created at 5000 yields 5000; with no last message, it yields 1000. Orders other than the
        // two named ones ignore the channel.
        when (order) {
            QueryOrder.LATEST_LAST_MESSAGE -> {
                ts = channel.lastMessage?.createdAt ?: channel.createdAt
            }
            QueryOrder.CHRONOLOGICAL -> {
                ts = channel.createdAt
            }
            else -> {
                // An expiryTime of Long.MAX_VALUE is replaced by the current wall-clock time in
                // milliseconds.
                ts = if (context.expiryTime == Long.MAX_VALUE) { // in case of Long.MAX_VALUE
                    System.currentTimeMillis()
                } else {
                    context.expiryTime
                }
            }
        }

        Logger.debug(LogCategory.CHANNEL_SYNC, "__ changeLogs default timestamp=$ts")

        return ts
    }

    /**
     * Get fastest completed query order
     *
     * @return query order or null
     */
    private fun getFastestCompletedOrder(): QueryOrder? {
        // Null when no order was stored; the stored int is mapped back through
        // QueryOrder.fromNumValue.
        return LocalCacheStore.getInt(FASTEST_COMPLETED_ORDER)?.let { QueryOrder.fromNumValue(it) }
    }

    /**
     * @param order query order
     * @return query synced token for query order
     */
    private fun getSyncedToken(order: QueryOrder): String? {
        return LocalCacheStore.getString(SyncKeys.syncedTokenKey(order))
    }

    private fun loadSyncedChannelUrls() {
        // setSyncCompleted removes the stored URL lists, so nothing is loaded after completion.
        if (isSyncCompleted()) {
            Logger.debug(LogCategory.CHANNEL_SYNC, "Not loading any synced channel urls. sync is already complete.")
            return
        }

        // Only the last-message, chronological and channel-name orders are restored; each CSV is
        // split on commas into a HashSet that replaces any set already in the map.
        var urlsCsv = LocalCacheStore.getString(SyncKeys.getSyncedUrlsKey(QueryOrder.LATEST_LAST_MESSAGE)) // QueryOrder.LATEST_LAST_MESSAGE
        if (!urlsCsv.isNullOrEmpty()) {
            val urls = urlsCsv.split(",")
            Logger.dev(LogCategory.CHANNEL_SYNC, "last message : ${urls.joinToString(prefix = "[", postfix = "]")}")
            syncedChannelUrls[QueryOrder.LATEST_LAST_MESSAGE] = urls.toHashSet()
        }

        TimestampTracker.recordTimestamp("csyncm2")

        urlsCsv = LocalCacheStore.getString(SyncKeys.getSyncedUrlsKey(QueryOrder.CHRONOLOGICAL)) // QueryOrder.CHRONOLOGICAL
        if (!urlsCsv.isNullOrEmpty()) {
            val urls = urlsCsv.split(",")
            Logger.dev(LogCategory.CHANNEL_SYNC, "chronological : ${urls.joinToString(prefix = "[", postfix = "]")}")
            syncedChannelUrls[QueryOrder.CHRONOLOGICAL] = urls.toHashSet()
        }

        TimestampTracker.recordTimestamp("csyncm3")

        urlsCsv = LocalCacheStore.getString(SyncKeys.getSyncedUrlsKey(QueryOrder.CHANNEL_NAME_ALPHABETICAL))
        if (!urlsCsv.isNullOrEmpty()) {
            val urls = urlsCsv.split(",")
            Logger.dev(LogCategory.CHANNEL_SYNC, "alpha: ${urls.joinToString(prefix = "[", postfix = "]")}")
            syncedChannelUrls[QueryOrder.CHANNEL_NAME_ALPHABETICAL] = urls.toHashSet()
        }
    }

    private fun registerConnectionHandler() {
        context.connectionHandlerBroadcaster.registerWithKey(connectionHandlerId,
            object: SessionState {
                override fun onSessionOpened() {
                }

                override fun onSessionClosed() {
                }

                override fun onSessionRenewed(userId: String) {
                }

                // The only callback with a body: each ready session re-enters startChannelSync,
                // which checks state again before starting anything.
                override fun onSessionReady() {
                    startChannelSync()
                }

                override fun onSessionExpired(userId: String) {
                }
            }, true)
    }

    /**
     * Call when the changelog sync token is updated or some particular token is
     * invalid.
     *
     * @param order QueryOrder
     * @param token sync token.
     */
    private fun storeChangelogToken(order: QueryOrder, token: String) {
        LocalCacheStore.putString(SyncKeys.getChangelogTokenKey(order), token)
    }

    /**
     * Call when the synced token is updated or some particular token is invalid.
     *
     * @param order QueryOrder
     * @param token sync token.
     */
    private fun storeSyncedToken(order: QueryOrder, token: String) {
        LocalCacheStore.putString(SyncKeys.syncedTokenKey(order), token)
    }

    /**
     * Call when init sync is done, on the background thread.
     */
    private fun setSyncCompleted(order: QueryOrder) {
        Logger.debug(LogCategory.CHANNEL_SYNC, ">> ChannelSyncManager::setSyncCompleted() order=$order")
        // Completion is recorded before stopQuerySync disposes the other orders' syncs. The
        // stored URL lists are dropped because updateSyncedUrls returns early once sync is done.
        LocalCacheStore.putBoolean(SYNC_COMPLETED, true)
        LocalCacheStore.putInt(FASTEST_COMPLETED_ORDER, order.numValue)
        LocalCacheStore.remove(SyncKeys.getSyncedUrlsKey(QueryOrder.CHANNEL_NAME_ALPHABETICAL))
        LocalCacheStore.remove(SyncKeys.getSyncedUrlsKey(QueryOrder.LATEST_LAST_MESSAGE))
        LocalCacheStore.remove(SyncKeys.getSyncedUrlsKey(QueryOrder.CHRONOLOGICAL))
        stopQuerySync()
    }

    /**
     * Start/resume change logs sync per order.
     *
     * @param order QueryOrder
     */
    private fun startChangelogsSync(order: QueryOrder) {
        Logger.debug(LogCategory.CHANNEL_SYNC, "ChannelChangeLogsSync start: $order")

        val changeLogsSync = changelogsSyncs[order]
        // A pending change-log sync for the order is left running instead of being replaced.
        if (changeLogsSync != null && changeLogsSync.isPending) {
            Logger.debug(LogCategory.CHANNEL_SYNC, "ChannelChangeLogsSync already running: $order")
            return
        }

        // Otherwise a new sync replaces the entry; its token source reads the latest stored token
        // when it runs.
        val changelogsSync = createChangelogsSync(order)
        changelogsSyncs[order] = changelogsSync

        // Same pool pattern as startQuerySync: one thread per submission, shut down once the task
        // ends.
        val executor = ExecutorFactory.newSinglePool("csm-clse")
        try {
            executor.submit {
                runChangelogsSync(changelogsSync, order)
            }
        }
        catch (e: Exception) {
            Logger.dev(LogCategory.CHANNEL_SYNC, "submit changelogsSync for $order  error: ${Logger.stackTraceString(e)}.")
            // On failed submission, the entry is removed so the next call creates a new sync
            // instead of checking a stale one.
            changelogsSyncs.remove(order)
        }
        finally {
            executor.shutdown()
        }
    }

    private fun runChangelogsSync(changeLogsSync: ChannelChangeLogsSync, order: QueryOrder) {
        try {
            // Each result goes through onChangelogsResult; both a normal return and a
            // SendbirdException end in the finally step.
            changeLogsSync.run2 { changeLogsResult: ChannelChangeLogsResult ->
                onChangelogsResult(order, changeLogsResult)
            }

            Logger.debug(LogCategory.CHANNEL_SYNC, "ChannelChangeLogsSync done: $order")
        }
        catch (e: SendbirdException) {
            Logger.dev(LogCategory.CHANNEL_SYNC, "ChannelChangeLogsSync interrupted: $order, e: $e")
        }
        finally {
            // Removing the entry lets the next startChangelogsSync for this order build a new
            // sync.
            changelogsSyncs.remove(order)
        }
    }

    private fun onChangelogsResult(order: QueryOrder, changeLogsResult: ChannelChangeLogsResult) {
        Logger.debug(LogCategory.CHANNEL_SYNC, "channel changelogs callback. result: $changeLogsResult")

        val token = changeLogsResult.token
        // A null token leaves the previously stored change-log token in place.
        if (token != null) {
            storeChangelogToken(order, token)
        }
        // Before completion, change-log deltas keep this order's URL set current; after
        // completion, they are not recorded.
        if (!isSyncCompleted() && (!changeLogsResult.updatedChannels.isEmpty() || !changeLogsResult.deletedChannelUrls.isEmpty())) {
            updateSyncedUrls(order, changeLogsResult.updatedChannels, changeLogsResult.deletedChannelUrls)
        }
    }

    private fun createChangelogsSync(order: QueryOrder): ChannelChangeLogsSync {
        // Create a GroupChannelChangeLogsParams to import channels.
        val changelogParams = GroupChannelChangeLogsParams()
        // Empty and frozen channels are always included; the chat-notification flag defaults to
        // false when unset.
        changelogParams.includeEmpty = true
        changelogParams.includeFrozen = true
        val includeChatNotification = LocalCacheStore.getBoolean(CHANGELOG_INCLUDE_CHAT_NOTIFICATIONS)
        changelogParams.includeChatNotification = includeChatNotification ?: false

        // Reads the stored token on each access rather than once at creation, so the sync sees
        // tokens written by earlier results.
        val tokenDataSource: TokenDataSource = object : TokenDataSource {
            override val token: String?
                get() {
                    val token: String? = getChangelogToken(order)
                    if (token != null) {
                        Logger.debug(LogCategory.CHANNEL_SYNC, "lastToken order: $order, $token, syncCompleted: ${isSyncCompleted()}")
                    }
                    return token
                }

            // Computed on each read from the first cached channel; see resolveChangelogTimestamp.
            override val defaultTimestamp: Long?
                get() = resolveChangelogTimestamp(order)

            // Overwrites the stored token with an empty string instead of removing the key.
            override fun clearToken() {
                Logger.debug(LogCategory.CHANNEL_SYNC, "isChannelSyncCompleted: ${isSyncCompleted()}")
                storeChangelogToken(order, "")
            }
        }

        val changelogsSync = ChannelChangeLogsSync(context, channelManager, changelogParams, tokenDataSource)
        // useCache is set to false on both the change-log and the query syncs built here.
        changelogsSync.useCache = false

        return changelogsSync
    }

    /**
     * Stop all `ChannelSync` tasks and change logs synchronization job.
     */
    @Synchronized
    override fun stopChannelSync() {
        Logger.debug(LogCategory.CHANNEL_SYNC, ">> ChannelSyncManager::stopChannelSync(). sync done: ${isSyncCompleted()}")
        // Query syncs stop before change logs, then the session handler is removed so a later
        // session-ready event does not restart sync.
        stopQuerySync()
        stopChangelogsSync()
        unregisterConnectionHandler()
    }

    /**
     * Updates the sync'd channel urls when upsert + deletion happens
     */
    @Synchronized
    fun updateSyncedUrls(order: QueryOrder, upsertedChannels: List<GroupChannel>?, deletedChannelUrls: List<String>?) {
        val syncDone = isSyncCompleted()
        Logger.debug(
            LogCategory.CHANNEL_SYNC, "syncDone: $syncDone, order : $order, added : ${upsertedChannels?.size ?: -1}, deleted : ${deletedChannelUrls?.size ?: -1}"
        )
        if (syncDone) return

        // Orders without an in-memory set, either never started or cleared by stopQuerySync, are
        // ignored.
        val syncedUrls = syncedChannelUrls[order] ?: return

        // Upserts are added before deletions are removed, so a URL present in both lists ends up
        // removed.
        if (upsertedChannels != null)
            for (channel in upsertedChannels) { // channel upserts
                syncedUrls.add(channel.url)
            }

        if (!deletedChannelUrls.isNullOrEmpty()) { // channel deletions
            syncedUrls.removeAll(deletedChannelUrls)
        }

        // Example: set {a, b}, upsert c, delete a gives {b, c}, stored as "b,c" or "c,b" depending
        // on HashSet iteration order.
        LocalCacheStore.putString(SyncKeys.getSyncedUrlsKey(order), syncedUrls.joinToString(","))
    }

    /**
     * Attempts to start syncing and receiving channel changes
     */
    @Synchronized
    override fun startChannelSync() {
        // Cannot start channel sync if `init` function is not called.

        Logger.debug(LogCategory.CHANNEL_SYNC, ">> ChannelSyncManager::startChannelSync()")

        // An uninitialized context, or the companion's syncStarted flag, stops everything instead
        // of starting.
        if (!context.isInitialized || syncStarted) {
            stopChannelSync()
            return
        }

        // Without a session, all sync work is stopped and nothing is started.
        if (context.hasNoSession()) {
            Logger.debug(LogCategory.CHANNEL_SYNC, "-- return (A user is not exists. Connection must be made first.)")
            stopChannelSync()
            return
        }

        // Registered before any sync starts, so a later session-ready event re-enters this method.
        registerConnectionHandler()

        val fastestOrder = getFastestCompletedOrder()
        // After completion only the fastest order's change logs run. A completed flag without a
        // stored order falls into the loop, where startQuerySync returns at once.
        if (isSyncCompleted() && fastestOrder != null) {
            startChangelogsSync(fastestOrder)
        }
        else {
            // Only orders registered through createChannelSync are considered; with none
            // registered, nothing starts.
            for ((key, value) in channelSyncs) {
                Logger.debug(LogCategory.CHANNEL_SYNC, "order: $key, channelSync running: $value")
                // A query sync starts when the order is not marked active or its ChannelSync is
                // not running; startQuerySync itself returns at once after completion.
                if (!activeSyncOrders.contains(key) || !value.isRunning) {
                    startQuerySync(value, key)
                }
                // Change logs start for every registered order, and startChangelogsSync skips an
                // order whose sync is pending.
                startChangelogsSync(key)
            }
        }
    }

    /**
     * Create a channel query object for synchronization.
     *
     * @param query channel query object
     * @return ChannelSync
     */
    @Synchronized
    fun createChannelSync(query: ChannelQuery): ChannelSync {
        Logger.debug(LogCategory.CHANNEL_SYNC, "createChannelSync. query order: ${query.order}")
        // The query is rebuilt by buildQuery, so its limit, starting token and order-specific
        // fields come from storage as well as from the caller.
        val channelSync = ChannelSync(context, channelManager, this.buildQuery(query), "csm_" + query.order)
        channelSync.useCache = false

        val order = query.order
        // A running sync is never replaced; the new instance is still returned but is not the one
        // kept in channelSyncs.
        val existing = channelSyncs[order]
        if (existing == null || !existing.isRunning) {
            Logger.debug(LogCategory.CHANNEL_SYNC, "set new channelSync for order: ${query.order}")
            channelSyncs[order] = channelSync
        }

        return channelSync
    }

    fun isSyncCompleted(): Boolean {
        // Read from LocalCacheStore on every call; a missing value counts as not completed.
        return LocalCacheStore.getBoolean(SYNC_COMPLETED) ?: false
    }

    /**
     * Build a query object of type `ChannelQuery`
     *
     * @param query channel query object
     * @return `ChannelQuery` starting from the last synced token
     */
    private fun buildQuery(query: ChannelQuery): ChannelQuery {
        // Without a stored synced token, the query starts from an empty token.
        var token = getSyncedToken(query.order)
        if (token == null) token = ""
        val limit = maxOf(query.limit, changelogLimit)
        val queryParams = ChannelQueryParams(query.order, true, limit = limit)
        // LATEST_LAST_MESSAGE copies the chat-notification setting, false when unset;
        // METADATA_VALUE_ALPHABETICAL copies the caller's metaKey; other orders add nothing.
        when (query.order) {
            QueryOrder.LATEST_LAST_MESSAGE -> {
                val includeHiddenChannel = LocalCacheStore.getBoolean(CHANGELOG_INCLUDE_CHAT_NOTIFICATIONS)
                queryParams.includeChatNotification = includeHiddenChannel ?: false
            }
            QueryOrder.METADATA_VALUE_ALPHABETICAL -> {
                queryParams.metaKey = query.metaKey
            }
            else -> {
            }
        }
        val newQuery = ChannelQuery(context, channelManager, queryParams)
        newQuery.setStartingToken(token)

        return newQuery
    }

    companion object {
        /**
         * LocalCacheStore keys for the completion flag, the fastest completed order's numValue and
         * the chat-notification setting shared by queries and change logs.
         */
        private const val SYNC_COMPLETED = "KEY_CHANNEL_SYNC_COMPLETE"
        private const val FASTEST_COMPLETED_ORDER = "KEY_FASTEST_COMPLETED_ORDER"
        private const val CHANGELOG_INCLUDE_CHAT_NOTIFICATIONS = "KEY_CHANGELOG_INCLUDE_CHAT_NOTIFICATIONS"
        /**
         * Held in the companion object, so one flag is shared by every ChannelSyncManager
         * instance.
         */
        private var syncStarted = false
    }
}
