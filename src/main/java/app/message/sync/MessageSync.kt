/*
 * Pages a channel's message history backward or forward from a timestamp, one request per pass,
 * until a loop cap, a target timestamp or the end of the available messages stops it.
 * runInDirection drives the loop and calls syncOnce on each pass. syncOnce loads a page through
 * loadMessages, which retries with a backoff, then builds a chunk from it and can merge that chunk
 * into the channel's cached chunk through mergeChunk. Each pass result goes to the optional
 * listener. The chunks are also combined into one range, and its start or end becomes the next
 * fetch timestamp.
 */
package app.message.sync

import app.broadcast.EventProcessor
import app.channel.BaseChannel
import app.channel.runWithChannel
import app.chat.MessageListRequest
import app.chat.main.ApiClient
import app.connection.ApiRequestType
import app.json.convert.Bound
import app.json.convert.generateHashCode
import app.json.convert.Response
import app.json.convert.getJsonObjectListOrDefault
import app.messagequery.MessageListParams
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.MessageFactory
import logging.LogCategory
import logging.Logger
import messagesend.ChunkMerger
import messagesend.MessageChunk
import java.util.concurrent.atomic.AtomicLong

internal abstract class MessageSync(
    apiClient: ApiClient,
    eventProcessor: EventProcessor,
    protected val channel: BaseChannel,
    val startingTs: Long,
    val prevTarget: Bound<Int, Long>,
    val nextTarget: Bound<Int, Long>,
    private val fetchLimit: Int,
) : BaseSync<MessageSyncResult>(
    context = apiClient,
    channelManager = eventProcessor,
), Comparable<MessageSync> {
    /**
     * State for one run of passes. A Left bound caps the number of passes, and -1 means no cap. A
     * Right bound is a target timestamp. loopCount is changed in place, so it carries across
     * passes when copy changes only ts.
     */
    private data class MessageSyncData(
        val ts: Long,
        val direction: Direction,
        val maxLoopCountOrTargetTs: Bound<Int, Long>,
        var loopCount: Int = 0,
    )

    enum class Direction {
        PREV, NEXT
    }

    // Used instead of the channel url when set.
    private var pageToken: String? = null

    /**
     * Reset at the start of each loadMessages call, so the three-attempt limit applies per page.
     */
    private var retryCount = 0

    private var listener: ResultListener<MessageSyncResult>? = null

    /**
     * Read only by compareTo, which orders syncs by the time they were created.
     */
    private val createdAt: AtomicLong = AtomicLong(System.currentTimeMillis())

    private fun syncOnce(syncData: MessageSyncData, updateChannelChunk: Boolean): MessageSyncResult {
        Logger.dev(LogCategory.MESSAGE_SYNC, "syncOnce: $syncData, updateChannelChunk: $updateChannelChunk")

        val params = MessageListParams.createForDirection(syncData.direction, fetchLimit)
        val messages = loadMessages(
            channel = channel,
            ts = syncData.ts,
            params = params,
        )

        Logger.dev(LogCategory.MESSAGE_SYNC, "limit: [${params.previousResultSize}, ${params.nextResultSize}], messages : ${messages.size}. [${messages.firstOrNull()?.summarizedToString()} - ${messages.lastOrNull()?.summarizedToString()}]")

        // A full count in a direction means more messages may exist there. For example,
        // previousResultSize 100 with 100 messages before ts gives hasPrev true, while 40 gives
        // false.
        val countPrev = params.countMessagesBefore(messages, syncData.ts)
        val countNext = params.countMessagesAfter(messages, syncData.ts)
        val hasPrev = countPrev >= params.previousResultSize
        val hasNext = countNext >= params.nextResultSize

        // The flag is true only for a PREV pass that returned a short page, which means the oldest
        // messages were reached.
        val newChunk = MessageChunk.fromMessages(messages, syncData.direction == Direction.PREV && !hasPrev)
        // When updating, the result is the channel's whole cached chunk after the merge, not only
        // this page. The cached chunk is read even when newChunk is null.
        val updatedChunk = if (updateChannelChunk) {
            newChunk?.let { mergeChunk(it) }
            channel.runWithChannel { it.messageChunk }
        } else {
            newChunk
        }

        Logger.dev(LogCategory.MESSAGE_SYNC, "newChunk: $newChunk, updatedChunk: $updatedChunk, updateChannelChunk: $updateChannelChunk")

        // Continue only when the page was full in the direction of travel and a chunk exists to
        // continue from.
        var runAgain = when (syncData.direction) {
            Direction.PREV -> hasPrev
            Direction.NEXT -> hasNext
        } && updatedChunk != null

        Logger.dev(LogCategory.MESSAGE_SYNC, "hasPrev: $hasPrev, hasNext: $hasNext, runAgain: $runAgain")

        when (syncData.maxLoopCountOrTargetTs) {
            is Bound.Left -> {
                val maxLoopCount = syncData.maxLoopCountOrTargetTs.value
                syncData.loopCount += 1
                // With a cap of 3, passes one and two may continue, and the third pass raises
                // loopCount to 3 and stops. A cap of -1 never stops the loop by count.
                if (syncData.loopCount >= maxLoopCount && maxLoopCount != -1) {
                    runAgain = false
                }
            }
            is Bound.Right -> {
                val targetTs = syncData.maxLoopCountOrTargetTs.value
                channel.runWithChannel { groupChannel ->
                    groupChannel.messageChunk?.let {
                        // Stops once the channel's cached chunk covers the target. With no cached
                        // chunk, the page-based decision stands.
                        if (it.contains(targetTs)) {
                            runAgain = false
                        }
                    }
                }
            }
        }

        // Applying isActive here makes a sync that becomes inactive stop after the current page.
        return MessageSyncResult(syncData.direction, updatedChunk, runAgain && isActive).also {
            Logger.dev(LogCategory.MESSAGE_SYNC, "run result : $it")
        }
    }

    /**
     * On a successful cache merge, the channel is also pushed to the channel cache manager.
     * syncOnce ignores the returned flag.
     */
    private fun mergeChunk(newMessageChunk: MessageChunk): Boolean {
        var merged = false

        channel.runWithChannel { groupChannel ->
            groupChannel.let {
                Logger.dev(LogCategory.MESSAGE_SYNC, "currentChunk: ${it.messageChunk}, newMessageChunk: $newMessageChunk")

                if (it.cacheChunk(newMessageChunk)) {
                    merged = true
                    Logger.dev(LogCategory.MESSAGE_SYNC, "mergedChunk: ${it.messageChunk}")

                    channelManager.channelCacheManager.updateChannel(channel)
                }
            }
        }

        return merged
    }

    private fun backOff() {
        // Blocks the calling thread for the configured retry delay.
        Thread.sleep(context.config.retryDelay.toLong())
    }

    @Throws(SendbirdException::class)
    private fun loadMessages(
        channel: BaseChannel,
        ts: Long,
        params: MessageListParams,
    ): List<BaseMessage> {
        Logger.dev(
            LogCategory.MESSAGE_SYNC,
            "loadMessages from $ts, " +
                    "limit=(${params.previousResultSize},${params.nextResultSize})"
        )

        retryCount = 0

        var messages = listOf<BaseMessage>()
        // Gives up and rethrows after three failed attempts.
        while (retryCount < 3) {
            try {
                // The page token, when set, replaces the channel url as the request target, but
                // parsed messages still use channel.url.
                val url = pageToken ?: channel.url
                val request = MessageListRequest(
                    channel.isOpenChannel,
                    url,
                    0L,
                    Bound.Right(ts),
                    params,
                    false,
                    okHttpType = ApiRequestType.BACK_SYNC,
                )
                val response = requestOrThrow(request)
                if (response is Response.Success) {
                    messages = response.value.getJsonObjectListOrDefault("messages", emptyList())
                        .mapNotNull { json ->
                            MessageFactory.parseMessage(context, channelManager, json, channel.url, channel.channelType)
                        }

                    // Only sendable channels have their messages saved. If the save fails, this
                    // page returns an empty list and the request is not retried.
                    if (channel.isSendable) {
                        if (messages.isNotEmpty() && !channelManager.channelCacheManager.saveMessages(channel, messages)) {
                            Logger.dev(LogCategory.MESSAGE_SYNC, "failed to save messages (${messages.size}).")
                            return emptyList()
                        }
                    }

                    return messages
                } else {
                    throw (response as Response.Failure).error
                }
            } catch (e: SendbirdException) {
                Logger.error(e)
                // A session error is rethrown at once without using a retry.
                if (SendbirdException.isSessionError(e.code)) {
                    throw e
                }
                // The first and second failures back off and retry, and the third failure rethrows
                // its exception to the caller.
                retryCount++
                if (retryCount >= 3) {
                    Logger.dev(
                        LogCategory.MESSAGE_SYNC,
                        "exceeded max retry count when loading ts=$ts, " +
                                "limit=(${params.previousResultSize},${params.nextResultSize})."
                    )
                    throw e
                }

                backOff()
            }
        }
        return messages
    }

    /**
     * Returns the range covered by all pages in one direction, or null when nothing was fetched.
     */
    protected fun runInDirection(direction: Direction, startingTs: Long, updateChunk: Boolean = true): MessageChunk? {
        val target = when (direction) {
            Direction.PREV -> prevTarget
            Direction.NEXT -> nextTarget
        }

        Logger.dev(LogCategory.MESSAGE_SYNC, "runInDirection: $direction. startingTs: $startingTs, loopCountOrTs: $target, updateChunk: $updateChunk")

        if (target is Bound.Right) {
            val targetTs = target.value
            when (direction) {
                // A Right target of -1, or one not beyond startingTs in the direction of travel,
                // skips fetching. For example, PREV from 1000 with a target of 1200 returns null.
                Direction.PREV -> if (targetTs == -1L || targetTs >= startingTs) return null
                Direction.NEXT -> if (targetTs == -1L || targetTs <= startingTs) return null
            }
            Logger.dev(LogCategory.MESSAGE_SYNC, "direction: $direction, startingTs: $startingTs, targetTs: ${target.value}")
        }

        var resultChunk: MessageChunk? = null
        var syncData = MessageSyncData(startingTs, direction, target, 0)
        var runLoopAgain = true
        do {
            Logger.dev(LogCategory.MESSAGE_SYNC, "syncData: $syncData")

            val syncResult = syncOnce(syncData, updateChunk).also {
                Logger.dev(LogCategory.MESSAGE_SYNC, "syncResult: $it")
            }

            // The listener sees every pass, including the one that ends the loop.
            listener?.onNext(syncResult)
            runLoopAgain = syncResult.isRunLoopAgain

            Logger.dev(LogCategory.MESSAGE_SYNC, "newChunk: ${syncResult.newMessageChunk}")

            // When the merge yields null, the loop ends whatever runLoopAgain says.
            val mergedChunk = ChunkMerger.merge(resultChunk, syncResult.newMessageChunk)
            if (mergedChunk != null) {
                resultChunk = mergedChunk
                Logger.dev(LogCategory.MESSAGE_SYNC, "resultChunk: $resultChunk")

                // The next pass fetches from the oldest timestamp for PREV, or the newest for
                // NEXT, of everything gathered so far.
                val newTs = when (direction) {
                    Direction.PREV -> mergedChunk.start
                    Direction.NEXT -> mergedChunk.end
                }

                syncData = syncData.copy(ts = newTs)
            } else {
                break
            }
        } while (runLoopAgain)

        return resultChunk
    }

    protected fun setListener(listener: ResultListener<MessageSyncResult>?) {
        this.listener = listener
    }

    /**
     * Equality uses only the concrete class and the channel url. Two syncs of the same type for
     * one channel are equal even when their timestamps, targets or limits differ. hashCode matches
     * this because it also uses the url.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MessageSync
        if (channel.url != other.channel.url) return false

        return true
    }

    override val tag: String
        get() = this::class.simpleName ?: ""

    override fun hashCode(): Int {
        return generateHashCode(channel.url)
    }

    override val isActive: Boolean
        get() {
            Logger.dev(LogCategory.MESSAGE_SYNC, "lifeCycle: $lifeCycle, useCache: ${context.isCachingEnabled}, cacheSupported: ${channel.isSendable}")
            // Requires the base lifecycle state, caching enabled and a sendable channel. The same
            // checks stop syncOnce from reporting that the loop should continue.
            return super.isActive && context.isCachingEnabled && channel.isSendable
        }

    /**
     * Earlier-created syncs sort first, measured in milliseconds.
     */
    override fun compareTo(other: MessageSync): Int {
        return createdAt.get().compareTo(other.createdAt.get())
    }

    override fun toString() = "MessageSync(channel=${channel.url}, startingTs=$startingTs, " +
            "loopCountOrTargetTs=[$prevTarget, $nextTarget], fetchLimit=$fetchLimit) ${super.toString()}"
}
