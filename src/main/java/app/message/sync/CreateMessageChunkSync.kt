/*
 * Builds a cached message chunk around startingTs for one channel, unless the chunk already stored
 * on the channel covers that timestamp. run2 reads the current chunk. If it contains startingTs,
 * run2 finishes DONE without any request. Otherwise createNewChunk fetches forward and backward
 * from startingTs and combines the two results. The combined chunk is first offered to the channel
 * through cacheChunk. It replaces the current chunk only if that is declined and the current chunk
 * is older. Every accepted change is followed by notifyChanged on the channel cache manager.
 */
package app.message.sync

import app.broadcast.EventProcessor
import app.channel.BaseChannel
import app.channel.runWithChannel
import app.chat.main.ApiClient
import app.json.convert.Bound
import com.sendbird.android.exception.SendbirdException
import logging.LogCategory
import logging.Logger
import messagesend.ChunkMerger
import messagesend.MessageChunk
import messagesend.SdkConfig

/**
 * With the default startingTs of Long.MAX_VALUE, createNewChunk skips the NEXT fetch and builds
 * the chunk from the PREV fetch alone.
 */
internal class CreateMessageChunkSync(
    context: ApiClient,
    channelManager: EventProcessor,
    channel: BaseChannel,
    startingTs: Long = Long.MAX_VALUE,
    prevLoopCountOrTargetTs: Bound<Int, Long> = Bound.Left(1),
    nextLoopCountOrTargetTs: Bound<Int, Long> = Bound.Left(1),
    limit: Int = SdkConfig.defaultFetchLimit()
) : MessageSync(context, channelManager, channel, startingTs, prevLoopCountOrTargetTs, nextLoopCountOrTargetTs, limit) {
    private fun createNewChunk(fromTs: Long): MessageChunk? {
        Logger.dev(LogCategory.MESSAGE_SYNC, "Create new chunk from: $fromTs")

        // No timestamp can lie after Long.MAX_VALUE, so in that case nextChunk stays null and only
        // prevChunk feeds the combine step.
        val nextChunk: MessageChunk? = if (fromTs != Long.MAX_VALUE) {
            runInDirection(Direction.NEXT, fromTs, false)
        } else {
            null
        }

        val prevChunk: MessageChunk? = runInDirection(Direction.PREV, fromTs, false)

        // A null result here makes run2 end DONE without touching the channel's chunk.
        val newChunk = ChunkMerger.combine(nextChunk, prevChunk)

        Logger.dev(LogCategory.MESSAGE_SYNC, "nextChunk: $nextChunk, prevChunk: $prevChunk, newChunk: $newChunk")

        return newChunk
    }

    /**
     * Yields true only when the channel accepted the chunk through cacheChunk, and only then
     * notifies listeners. It yields false when the chunk is rejected or runWithChannel gives null.
     */
    private fun tryMergeWithCurrentChunk(chunk: MessageChunk) = channel.runWithChannel {
        Logger.dev(LogCategory.MESSAGE_SYNC, "tryMergeWithCurrentChunk. currentChunk: ${it.messageChunk}, newChunk: $chunk")
        if (it.cacheChunk(chunk)) {
            Logger.dev(LogCategory.MESSAGE_SYNC, "merged with existing chunk. ${it.messageChunk}")
            channelManager.channelCacheManager.notifyChanged(channel)
            true
        } else {
            false
        }
    } ?: false


    override val tag: String
        get() = CreateMessageChunkSync::class.simpleName ?: ""

    @Synchronized
    override fun run2(listener: ResultListener<MessageSyncResult>?) {
        super.setListener(listener)

        val currentChunk = channel.runWithChannel {
            Logger.dev(LogCategory.MESSAGE_SYNC, "MessageChunkCreateSync:run. ${channel.url}. chunk: ${it.messageChunk}, super: ${it.isSuper}, startingTs: $startingTs")
            it.messageChunk
        }

        // The comparison with true lets a null current chunk fall through to chunk creation
        // instead of counting as covered.
        if (currentChunk?.contains(startingTs) == true) {
            Logger.dev(LogCategory.MESSAGE_SYNC, "chunk exists($currentChunk) and chunk contains the startingTs($startingTs)")
            changeLifeCycle(LifeCycle.DONE)

            return
        }

        changeLifeCycle(LifeCycle.RUNNING)
        try {
            Logger.dev(LogCategory.MESSAGE_SYNC, "creating new chunk")
            val newChunk = createNewChunk(startingTs)
            if (newChunk == null) {
                changeLifeCycle(LifeCycle.DONE)

                return
            }

            // Only replace the current chunk when it is older than the new one.
            if (!tryMergeWithCurrentChunk(newChunk) && currentChunk != null && currentChunk.isOlderThan(newChunk)) {
                channel.runWithChannel {
                    Logger.dev(LogCategory.MESSAGE_SYNC, "replace with new chunk. ${it.messageChunk}")
                    it.resetMessageChunk(newChunk)
                }

                channelManager.channelCacheManager.notifyChanged(channel)
            }
        } catch (e: Exception) {
            val error = SendbirdException(e)
            changeLifeCycle(LifeCycle.DISPOSED)
            throw error
        } catch (t: Throwable) {
            changeLifeCycle(LifeCycle.DONE)
            throw t
        }
        // Reached only when the sync finishes normally. The two early returns set DONE themselves.
        changeLifeCycle(LifeCycle.DONE)

        Logger.dev(LogCategory.MESSAGE_SYNC, "sync done for ${channel.url}. final messageChunk: ${channel.runWithChannel { it.messageChunk }}")
    }

    override fun toString() = "CreateMessageChunkSync(tag='$tag') ${super.toString()}"
}
