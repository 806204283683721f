/*
 * Represents a closed time range of message createdAt values, together with a flag saying whether
 * previous sync is done for that range. fromMessages builds a chunk from a sorted message list.
 * Overlap tests drive both isOlderThan and merge. merge grows this chunk in place and chooses the
 * merged flag from whichever chunk starts earlier.
 */
package messagesend

import logging.LogCategory
import logging.Logger
import com.sendbird.android.message.BaseMessage
import kotlin.math.max
import kotlin.math.min

/**
 * start and end are mutable and change on merge. equals and hashCode read all three fields, so a
 * chunk's hash changes after a merge.
 */
class MessageChunk(var start: Long, var end: Long, var isPrevSyncDone: Boolean) {
    companion object {
        /**
         * Only the first and last messages are read, so the list must be sorted by createdAt, in either
         * direction. For createdAt values 300, 200, 100 the chunk is [100-300].
         */
        fun fromMessages(messages: List<BaseMessage>, isPrevSyncDone: Boolean): MessageChunk? {
            Logger.dev("messages count: ${messages.size}, isPrevSyncDone: $isPrevSyncDone")

            if (messages.isEmpty()) {
                return null
            } else {
                // A single message gives a chunk where start equals end.
                val start = min(messages.first().createdAt, messages.last().createdAt)
                val end = max(messages.first().createdAt, messages.last().createdAt)
                return MessageChunk(start, end, isPrevSyncDone)
            }
        }
    }

    operator fun contains(timestamp: Long): Boolean {
        // Both bounds are inclusive: [100-300] contains both 100 and 300.
        return start <= timestamp && end >= timestamp
    }

    /**
     * With chunk [100-300]: range 250-400 gives true because 300 >= 250, range 300-400 gives true
     * because the endpoints touch, and range 50-90 gives false because 100 > 90.
     */
    fun overlapsRange(startTimestamp: Long, endTimestamp: Long): Boolean {
        return if (start <= startTimestamp) {
            end >= startTimestamp
        } else {
            start <= endTimestamp
        }
    }

    private fun overlapsChunk(other: MessageChunk): Boolean {
        return overlapsRange(other.start, other.end)
    }

    fun isOlderThan(target: MessageChunk): Boolean {
        Logger.info(LogCategory.MESSAGE_SYNC, "$this isOlderThan target $target, intersects : ${overlapsChunk(target)}")
        // Overlapping chunks are never older than each other. Otherwise the earlier start wins, so
        // [100-200] is older than [300-400].
        return if (this.overlapsChunk(target)) {
            false
        } else {
            start < target.start
        }
    }

    /**
     * Merges target into this chunk if the two overlap.
     * Returns whether the chunks were merged.
     */
    fun merge(target: MessageChunk?): Boolean {
        if (target == null) {
            return false
        }

        Logger.info(LogCategory.MESSAGE_SYNC, "merge $this with target $target, intersects : ${overlapsChunk(target)}")

        if (!this.overlapsChunk(target)) {
            return false
        }

        // merge
        isPrevSyncDone = if (target.start < start) {
            target.isPrevSyncDone
        } else if (target.start > start) {
            isPrevSyncDone
        } else {
            isPrevSyncDone || target.isPrevSyncDone
        }

        start = min(start, target.start)
        end = max(end, target.end)

        return true
    }

    fun formatRange(): String {
        return "[${start}-${end}]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MessageChunk

        if (start != other.start) return false
        if (end != other.end) return false
        if (isPrevSyncDone != other.isPrevSyncDone) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + isPrevSyncDone.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageChunk(range=${formatRange()}, isPrevSyncDone=$isPrevSyncDone)"
    }
}
