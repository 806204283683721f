/*
 * Holds the outcome of one sync pass: its direction, the chunk it produced (or the channel's
 * merged chunk), and whether the loop should run again. Equality and the hash both cover all three
 * fields, using the usual 31-multiplier combination, with a null chunk hashing to zero.
 */
package app.message.sync

import messagesend.MessageChunk

internal class MessageSyncResult(
    private val direction: MessageSync.Direction,
    val newMessageChunk: MessageChunk?,
    private val runLoopAgain: Boolean,
) {
    val isRunLoopAgain: Boolean
        get() = runLoopAgain

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageSyncResult) return false

        if (direction != other.direction) return false
        if (newMessageChunk != other.newMessageChunk) return false
        if (runLoopAgain != other.runLoopAgain) return false

        return true
    }

    override fun hashCode(): Int {
        var result = direction.hashCode()
        result = 31 * result + (newMessageChunk?.hashCode() ?: 0)
        result = 31 * result + if (runLoopAgain) 1 else 0
        return result
    }

    override fun toString(): String {
        return "MessageSyncResult(direction=$direction, newMessageChunk=$newMessageChunk, runLoopAgain=$runLoopAgain)"
    }
}
