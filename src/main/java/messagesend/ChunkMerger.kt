package messagesend

import kotlin.math.max
import kotlin.math.min

/**
 * Joins the message chunks that a message sync fetches page by page.
 */
internal object ChunkMerger {
    /**
     * Grows [current] by the chunk of the latest page. Null when the page brought no chunk, which
     * ends the paging loop; a page that does not touch [current] replaces it.
     */
    fun merge(current: MessageChunk?, next: MessageChunk?): MessageChunk? {
        if (next == null) return null
        if (current == null) return next
        return if (current.merge(next)) current else next
    }

    /**
     * One chunk from the chunks fetched after ([next]) and before ([prev]) the same timestamp.
     * Nothing lies between the two, so the result spans both; its prevSyncDone is the older one's.
     */
    fun combine(next: MessageChunk?, prev: MessageChunk?): MessageChunk? {
        if (next == null) return prev
        if (prev == null) return next
        val older = if (prev.start <= next.start) prev else next
        return MessageChunk(min(next.start, prev.start), max(next.end, prev.end), older.isPrevSyncDone)
    }
}
