/*
 * Records one message upsert as a value: the message before (null when there was none), the
 * message after, and the status transition the upsert stands for. Equality and hashing use all
 * three fields, so two upserts with equal messages and the same transition compare equal.
 */
package channel.cache

import com.sendbird.android.message.BaseMessage

class MessageUpsert(
    private val previousMessage: BaseMessage?,
    private val upsertedMessage: BaseMessage,
    private val type: MessageStatusChange
) {
    enum class MessageStatusChange {
        PENDING_CREATED,
        PENDING_TO_FAILED,
        PENDING_TO_SUCCEEDED,
        FAILED_TO_SUCCEEDED,
        FAILED_TO_PENDING,
        TRANSLATED,
        NOTHING
    }

    /**
     * MessageStatusChange of this object.
     */
    fun getType(): MessageStatusChange {
        return type
    }

    /**
     * @return True if instances are equal; false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MessageUpsert) {
            return false
        }
        if (previousMessage != other.previousMessage) {
            return false
        }
        return if (upsertedMessage != other.upsertedMessage) {
            false
        } else type === other.type
    }

    /**
     * Returns the hash code value for this object.
     *
     * @return The hash code value for this object.
     */
    override fun hashCode(): Int {
        // A null previous message adds 0, then each field is folded in as result = 31 * result +
        // hash, over the same three fields that equals compares.
        var result = previousMessage?.hashCode() ?: 0
        result = 31 * result + upsertedMessage.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        // When there is no previous message, both of its parts print as null.
        return "[$type] ${previousMessage?.describe()}[${previousMessage?.detail()}] -> ${upsertedMessage.describe()}[${upsertedMessage.detail()}]"
    }
}
