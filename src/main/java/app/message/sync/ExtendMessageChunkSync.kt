/*
 * Grows the chunk already cached on a channel outward, from its two edges toward the prev and next
 * targets held by MessageSync. run2 takes a snapshot of the current chunk. It fetches in the NEXT
 * direction from the chunk's end, then in the PREV direction from its start. With no chunk, the
 * sync ends DISPOSED, makes no request and never calls the listener. The fixed starting timestamp
 * of -1L goes to MessageSync, but the fetches here start from the chunk edges.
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
import messagesend.SdkConfig

/**
 * This sync mechanism is used when trying to extend the existing chunk until the target timestamp.
 */
internal class ExtendMessageChunkSync(
    context: ApiClient,
    channelManager: EventProcessor,
    channel: BaseChannel,
    prevLoopCountOrTargetTs: Bound<Int, Long> = Bound.Left(1),
    nextLoopCountOrTargetTs: Bound<Int, Long> = Bound.Left(1),
    limit: Int = SdkConfig.defaultFetchLimit(),
) : MessageSync(context, channelManager, channel, -1L, prevLoopCountOrTargetTs, nextLoopCountOrTargetTs, limit) {
    override val tag: String
        get() = ExtendMessageChunkSync::class.simpleName ?: ""

    @Synchronized
    override fun run2(listener: ResultListener<MessageSyncResult>?) {
        super.setListener(listener)

        // RUNNING is set only inside the channel block. If the block runs but messageChunk is
        // null, the lifecycle goes RUNNING and then DISPOSED.
        val chunk = channel.runWithChannel {
            Logger.dev(LogCategory.MESSAGE_SYNC, "MessageChunkExtendSync:run. ${channel.url}. chunk: ${it.messageChunk}, super: ${it.isSuper}")

            changeLifeCycle(LifeCycle.RUNNING)

            it.messageChunk
        } ?: run {
            Logger.dev(LogCategory.MESSAGE_SYNC, "chunk doesn't exist")
            changeLifeCycle(LifeCycle.DISPOSED)

            return
        }

        try {
            Logger.dev(LogCategory.MESSAGE_SYNC, "extending the chunk $chunk until [$prevTarget, $nextTarget]")
            // Both calls use the snapshot taken above. The PREV fetch starts from the original
            // start even after the NEXT fetch has run.
            runInDirection(Direction.NEXT, chunk.end)
            runInDirection(Direction.PREV, chunk.start)
        } catch (e: Exception) {
            val error = SendbirdException(e)
            changeLifeCycle(LifeCycle.DISPOSED)
            throw error
        } catch (t: Throwable) {
            changeLifeCycle(LifeCycle.DONE)
            throw t
        }
        changeLifeCycle(LifeCycle.DONE)

        Logger.dev(LogCategory.MESSAGE_SYNC, "sync done for ${channel.url}. final messageChunk: ${channel.runWithChannel { it.messageChunk }}")
    }

    override fun toString() = "ExtendMessageChunkSync(tag='$tag') ${super.toString()}"
}
