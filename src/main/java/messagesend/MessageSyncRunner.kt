/*
 * Collects sync requests for one channel and works through them on a single-thread executor. For
 * each request it resolves the channel from the cache or by a remote fetch, then picks a message
 * sync from the request's task. run() waits for that loop to finish, and every handled request is
 * wrapped in started and finished broadcasts to the lifecycle listeners. A CONSTRUCTOR request
 * also starts a changelog sync on a second single-thread executor, which reads and updates
 * lastChangelogToken through a token data source. dispose() drops pending requests, disposes the
 * running sync and shuts both executors down.
 */
package messagesend

import app.broadcast.EventProcessor
import app.channel.BaseChannel
import app.channel.ChannelType2
import app.channel.runWithChannel
import app.chat.main.ApiClient
import app.json.convert.Bound
import app.json.convert.ExecutorFactory
import app.json.convert.Response
import app.json.convert.isEnabled
import app.json.convert.shutdownSafely
import app.json.convert.submitIfEnabled
import app.message.sync.BaseSync
import app.message.sync.CreateChunkParams
import app.message.sync.CreateMessageChunkSync
import app.message.sync.ExtendChunkParams
import app.message.sync.ExtendMessageChunkSync
import app.message.sync.FetchedMessagesParams
import app.message.sync.FlagLoadTask
import app.message.sync.MessageChangeLogsResult
import app.message.sync.MessageChangeLogsSync
import app.message.sync.MessageSync
import app.message.sync.MessageSyncResult
import app.message.sync.SyncParams
import app.messagequery.MessageChangeLogsParams
import app.monitor.ListenerBroadcaster
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import app.groupchannel.GroupChannelUrlParams as GetFeedChannelRequest
import app.channelinfo.ChannelUrlParams as GetGroupChannelRequest
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicReference
import logging.LogCategory
import logging.Logger.debug
import logging.Logger.debug as debugWithCategory
import logging.Logger.dev
import logging.Logger.warn as warning
import app.openchannel.OpenChannelUrlParams as GetOpenChannelRequest
import token.TokenDataSource

/**
 * channelType chooses which channel request is built when the cache cannot supply the channel, and
 * an empty channelUrl makes each polled request fail.
 */
internal class MessageSyncRunner(
    private val context: ApiClient,
    private val channelManager: EventProcessor,
    val channelUrl: String,
    private val channelType: ChannelType2,
    private val messageSyncLifeCycleBroadcaster: ListenerBroadcaster<SdkConfig.SyncListener>
) {

    /**
     * Passed to run2 of each message sync when that sync starts, so replacing it affects only
     * later syncs; null is accepted.
     */
    private var syncCallback: BaseSync.ResultListener<MessageSyncResult>? = null
    /**
     * An empty string means no changelog token yet; it is replaced only by non-empty tokens from
     * changelog results and reset by clearToken.
     */
    private val lastChangelogToken = AtomicReference("")
    /**
     * The two pools are separate, so a changelog sync can run while back syncs drain the queue
     * without either blocking the other.
     */
    private val messageSyncExecutor: ExecutorService = ExecutorFactory.newSinglePool("msw-we")
    private val changeLogsExecutor = ExecutorFactory.newSinglePool("msw-clse")
    /**
     * Unbounded and FIFO: add appends, and run polls from the head until the queue is empty.
     */
    val messageSyncParamsQueue: BlockingQueue<SyncParams> = LinkedBlockingDeque()
    /**
     * Written on the sync worker thread and read by dispose and toString from other threads, hence
     * volatile.
     */
    @Volatile
    private var runningMessageSync: MessageSync? = null

    /**
     * Only enqueues; nothing runs until run() is called.
     */
    fun add(params: SyncParams) {
        debug("add($params). current count: ${messageSyncParamsQueue.size}")
        messageSyncParamsQueue.add(params)
    }

    /**
     * Clearing the queue first makes the worker's next poll return null, so the loop ends after
     * the current sync instead of starting queued ones.
     */
    fun dispose() {
        debug("dispose(). runningMessageSync=$runningMessageSync")
        messageSyncParamsQueue.clear()
        runningMessageSync?.dispose()
        messageSyncExecutor.shutdownSafely()
        changeLogsExecutor.shutdownSafely()
    }

    fun onSyncEvent(event: SdkConfig.SyncEvent) {

    }

    fun setSyncCallback(callback: BaseSync.ResultListener<MessageSyncResult>?) {
        this.syncCallback = callback
    }

    /**
     * Returns at once when nothing is queued or the executor is not enabled; otherwise blocks the
     * caller on the worker's future, so a worker failure surfaces here wrapped by Future.get.
     */
    @Throws(Exception::class)
    fun run() {
        dev("run($channelUrl). sync count: ${messageSyncParamsQueue.size}")

        if (messageSyncParamsQueue.isEmpty()) return

        if (!messageSyncExecutor.isEnabled()) return

        // Both are written inside the worker lambda, so the outer catch can tell which request was
        // in progress and whether its finished broadcast was already sent.
        var currentParams: SyncParams? = null
        var exception: Exception? = null
        try {
            messageSyncExecutor.submitIfEnabled {
                while (true) {
                    // Requests added while the loop runs are picked up in the same run.
                    val params = messageSyncParamsQueue.poll() ?: break
                    debug("sync params: $params")
                    currentParams = params
                    // Throwing here ends the loop, and any later requests stay queued for the next
                    // run.
                    if (channelUrl.isEmpty()) {
                        val e = SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
                        warning(e.message)
                        throw e
                    }
                    val cachedChannel = channelManager.channelCacheManager.getChannelFromCache(channelUrl)
                    // A clean cached channel is used as is; a missing or dirty one triggers a
                    // remote fetch by channel type.
                    val baseChannel: BaseChannel = if (cachedChannel != null && !cachedChannel.isDirty) {
                        dev("fetching channel from cache: ${cachedChannel.url}")
                        cachedChannel
                    } else {
                        val request = when (channelType) {
                            ChannelType2.OPEN -> GetOpenChannelRequest(channelUrl, true)
                            ChannelType2.GROUP -> GetGroupChannelRequest(channelUrl, true)
                            ChannelType2.FEED -> GetFeedChannelRequest(channelUrl, true)
                        }
                        dev("fetching channel from api: $channelUrl")
                        // Blocks the worker thread until the channel request completes.
                        when (val response = context.requestQueue.sendRequestAsync(request).get()) {
                            is Response.Success -> {
                                dev("return from remote")
                                channelManager.channelCacheManager.createChannel(channelType, response.value, false, true)
                            }
                            is Response.Failure -> {
                                // A failed fetch falls back to the dirty cached channel when one exists.
                                if (cachedChannel == null) throw response.error
                                dev("remote failed. return dirty cache ${cachedChannel.url}")
                                cachedChannel
                            }
                        }
                    }
                    // The identity hash tells apart distinct channel instances with the same URL
                    // in the logs.
                    debug("run for channel ${baseChannel.url}, ${System.identityHashCode(baseChannel)}")

                    // Each builder can return null; then run2 is skipped by the safe call, but the
                    // started and finished broadcasts still fire for the request.
                    runningMessageSync = when (params.task) {
                        FlagLoadTask.CONSTRUCTOR -> {
                            // Submitted to the changelog pool and not awaited, so changelogs run
                            // alongside the back sync built next.
                            startChangeLogsSync()
                            backSyncFromConstructor(baseChannel, params)
                        }

                        // Always yields null, because fetched messages are only cached and no sync
                        // runs.
                        FlagLoadTask.FETCH -> backSyncFromFetch(baseChannel, params)
                        FlagLoadTask.DISPOSE -> backSyncFromDispose(baseChannel, params)
                    }

                    debug("runningMessageSync=$runningMessageSync")

                    // The finally guarantees onSyncFinished after every onSyncStarted; recording
                    // the exception lets the finished broadcast report it and stops the outer
                    // catch from broadcasting again.
                    try {
                        messageSyncLifeCycleBroadcaster.broadcast { onSyncStarted(this@MessageSyncRunner, params) }
                        runningMessageSync?.run2(syncCallback)
                    } catch (e: Exception) {
                        exception = e
                        throw e
                    } finally {
                        messageSyncLifeCycleBroadcaster.broadcast { onSyncFinished(this@MessageSyncRunner, params, exception) }
                    }
                }
            }?.get()
        } catch (e: Exception) {
            // Handles failures raised before a sync started, such as an empty URL or a failed
            // fetch with no cache. Example: with queue [A, B], A syncs normally, B's fetch fails,
            // and then onSyncFinished(B, e) is sent here without a matching start. No broadcast is
            // sent if nothing had been polled.
            if (exception == null) currentParams?.let {
                exception = e
                messageSyncLifeCycleBroadcaster.broadcast { onSyncFinished(this@MessageSyncRunner, it, exception) }
            }
            throw e
        }
        debug("MessageSyncRunner run($channelUrl) done.")
    }

    /**
     * Resolves the channel the same way run does, then runs a changelog sync; nobody waits on the
     * result.
     */
    private fun startChangeLogsSync() {
        debug("MessageSyncRunner:startChangeLogsSync($channelUrl)")
        changeLogsExecutor.submitIfEnabled {
            try {
                if (channelUrl.isEmpty()) {
                    val e = SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
                    warning(e.message)
                    throw e
                }
                val cachedChannel = channelManager.channelCacheManager.getChannelFromCache(channelUrl)
                val baseChannel: BaseChannel = if (cachedChannel != null && !cachedChannel.isDirty) {
                    dev("fetching channel from cache: ${cachedChannel.url}")
                    cachedChannel
                } else {
                    val request = when (channelType) {
                        ChannelType2.OPEN -> GetOpenChannelRequest(channelUrl, true)
                        ChannelType2.GROUP -> GetGroupChannelRequest(channelUrl, true)
                        ChannelType2.FEED -> GetFeedChannelRequest(channelUrl, true)
                    }
                    dev("fetching channel from api: $channelUrl")
                    when (val response = context.requestQueue.sendRequestAsync(request).get()) {
                        is Response.Success -> {
                            dev("return from remote")
                            channelManager.channelCacheManager.createChannel(channelType, response.value, false, true)
                        }
                        is Response.Failure -> {
                            if (cachedChannel == null) throw response.error
                            dev("remote failed. return dirty cache ${cachedChannel.url}")
                            cachedChannel
                        }
                    }
                }
                // Each result is fed to onChangeLogsResult, so the shared token advances as
                // changelog pages arrive.
                MessageChangeLogsSync(
                    context = context,
                    channelManager = channelManager,
                    channel = baseChannel,
                    params = MessageChangeLogsParams.fromMessageListParams(),
                    tokenDataSource = object : TokenDataSource {
                        // Read on every access, so the sync always sees the latest stored token.
                        override val token: String get() = lastChangelogToken.get()

                        // Uses the start of the channel's message chunk when there is one, else
                        // the client's expiryTime; for example, a chunk spanning 1000 to 5000
                        // gives 1000.
                        override val defaultTimestamp: Long? get() {
                            val chunk = baseChannel.runWithChannel { groupChannel -> groupChannel.messageChunk }
                            debugWithCategory(LogCategory.MESSAGE_SYNC, "chunk: $chunk")
                            var baseTs: Long? = null
                            if (chunk != null) {
                                baseTs = chunk?.start
                            } else {
                                debugWithCategory(LogCategory.MESSAGE_SYNC, "changelogBaseTs=${context.expiryTime}")
                                baseTs = context.expiryTime
                            }
                            return baseTs
                        }

                        // Returns the token to the empty state a new runner starts with.
                        override fun clearToken() {
                            lastChangelogToken.set("")
                        }
                    }
                ).run2 { result ->
                    onChangeLogsResult(result)
                }
                debug("MessageChangeLogsSync done: $channelUrl")
            } catch (e: SendbirdException) {
                debug("MessageChangeLogsSync interrupted: $channelUrl, e: $e")
            }
        }
    }

    private fun onChangeLogsResult(changeLogsResult: MessageChangeLogsResult) {
        debug("Changelogs onNext: $channelUrl, result: $changeLogsResult")
        // An empty token is ignored, keeping the previous one.
        if (changeLogsResult.token.isNotEmpty()) lastChangelogToken.set(changeLogsResult.token)
    }

    /**
     * Builds a chunk-creating sync only for CreateChunkParams that start after the existing chunk
     * ends. For example, with chunk end 5000, startingTs 4000 gives null and 6000 creates a sync;
     * result sizes are passed as loop counts through Bound.Left.
     */
    private fun backSyncFromConstructor(baseChannel: BaseChannel, params: SyncParams): MessageSync? {
        val messageChunk = baseChannel.runWithChannel { groupChannel -> groupChannel.messageChunk }
        debug("backSyncFromConstructor. params: $params, chunk: $messageChunk")
        if (params !is CreateChunkParams) return null
        if (messageChunk != null && params.startingTs <= messageChunk!!.end) {
            debug("run($channelUrl) unhandled. triggered from constructor. messageChunk: $messageChunk, startingTs: ${params.startingTs}")
            return null
        }
        debug("run($channelUrl) Doesn't have chunk ($messageChunk) or ${params.startingTs} later than ${messageChunk?.end}")
        return CreateMessageChunkSync(
            channelManager = channelManager,
            context = context,
            channel = baseChannel,
            startingTs = params.startingTs,
            prevLoopCountOrTargetTs = Bound.Left(params.prevResultSize),
            nextLoopCountOrTargetTs = Bound.Left(params.nextResultSize)
        )
    }

    /**
     * With no chunk, CreateChunkParams create one; with a chunk, ExtendChunkParams extend it
     * toward the given timestamps through Bound.Right; any other pairing gives null.
     */
    private fun backSyncFromDispose(baseChannel: BaseChannel, params: SyncParams): MessageSync? {
        val messageChunk = baseChannel.runWithChannel { groupChannel -> groupChannel.messageChunk }
        debug("backSyncFromDispose. params: $params, chunk: ${messageChunk}")
        return if (messageChunk == null) {
            if (params is CreateChunkParams) {
                debug("run($channelUrl) Doesn't have chunk. create new chunk from ${params.startingTs}")
                CreateMessageChunkSync(
                    channelManager = channelManager,
                    context = context,
                    channel = baseChannel,
                    prevLoopCountOrTargetTs = Bound.Left(params.prevResultSize),
                    nextLoopCountOrTargetTs = Bound.Left(params.nextResultSize),
                    startingTs = params.startingTs
                )
            } else {
                null
            }
        } else {
            if (params is ExtendChunkParams) {
                debug("run($channelUrl) Extend chunk. [${params.startTs}, ${params.endTs}]")
                ExtendMessageChunkSync(
                    channelManager = channelManager,
                    context = context,
                    channel = baseChannel,
                    prevLoopCountOrTargetTs = Bound.Right(params.startTs),
                    nextLoopCountOrTargetTs = Bound.Right(params.endTs)
                )
            } else {
                null
            }
        }
    }

    /**
     * Merges the fetched messages into the channel's chunks and upserts the channel only when
     * cacheChunks reports a change; no sync is ever returned.
     */
    private fun backSyncFromFetch(baseChannel: BaseChannel, params: SyncParams): MessageSync? {
        val messageChunk = baseChannel.runWithChannel { groupChannel -> groupChannel.messageChunk }
        debug("backSyncFromFetch. params: $params, chunk: $messageChunk")
        if (params !is FetchedMessagesParams) return null
        debug("extending chunk from fetched list. chunk: ${params.fetchedMessages}")

        baseChannel.runWithChannel { groupChannel ->
            if (groupChannel.cacheChunks(params.fetchedMessages)) {
                channelManager.channelCacheManager.upsertChannel(baseChannel)
            }
        }
        return null
    }

    override fun toString(): String {
        return "MessageSyncRunner(channelUrl='$channelUrl', messageSyncParamsQueue=$messageSyncParamsQueue, runningMessageSync=$runningMessageSync)"
    }
}
