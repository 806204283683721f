package app.message.sync

import messagesend.MessageChunk

/**
 * One queued request for a channel's message sync, tagged with the [task] that queued it.
 */
internal sealed class SyncParams {
    abstract val task: FlagLoadTask
}

/**
 * Asks for a new chunk around [startingTs], loading [prevResultSize] pages before it and
 * [nextResultSize] pages after it.
 */
internal data class CreateChunkParams(
    override val task: FlagLoadTask,
    val startingTs: Long,
    val prevResultSize: Int,
    val nextResultSize: Int,
) : SyncParams()

/**
 * Asks for the existing chunk to be extended back to [startTs] and forward to [endTs].
 */
internal data class ExtendChunkParams(
    override val task: FlagLoadTask,
    val startTs: Long,
    val endTs: Long,
) : SyncParams()

/**
 * Carries the chunks covered by messages a fetch has already returned, to be merged into the
 * channel's chunk without another request.
 */
internal data class FetchedMessagesParams(
    override val task: FlagLoadTask,
    val fetchedMessages: List<MessageChunk>,
) : SyncParams()
