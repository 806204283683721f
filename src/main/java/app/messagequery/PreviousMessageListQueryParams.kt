/*
 * Holds the filters, timestamp and limit for a message list query; unless given, the limit is 20
 * and the timestamp is Long.MAX_VALUE. Value semantics cover only the ten constructor properties.
 * copy, equals, hashCode and toString all use them and ignore the mutable channelType and
 * pageToken set afterwards.
 */
package app.messagequery

import app.channel.ChannelType2
import app.channel.MessageFilterType
import com.sendbird.android.message.ReplyType
import app.payloadfilter.ChangeLogsToken

class PreviousMessageListQueryParams(
    val customTypesFilter: Collection<String>? = null,
    val messageTimestamp: Long = Long.MAX_VALUE,
    val reverse: Boolean = false,
    val messageTypeFilter: MessageFilterType = MessageFilterType.ALL,
    val senderUserIdsFilter: List<String>? = null,
    val replyType: ReplyType = ReplyType.NONE,
    val messagePayloadFilter: ChangeLogsToken = ChangeLogsToken(),
    val showSubchannelMessagesOnly: Boolean = false,
    val limit: Int = 20,
    val isInclusive: Boolean = false
) {
    /**
     * These two are mutable and outside the constructor, so copy resets them to their initial
     * values and equals and hashCode disregard them; set them again on each copy that needs them.
     */
    var channelType: ChannelType2 = ChannelType2.GROUP
    var pageToken: String = ""

    /**
     * Builds a fresh instance from the named arguments; the filter token and collections are
     * passed as they are, not copied or deduplicated as MessageListParams.copy does.
     */
    fun copy(
        customTypesFilter: Collection<String>? = this.customTypesFilter,
        messageTimestamp: Long = this.messageTimestamp,
        reverse: Boolean = this.reverse,
        messageTypeFilter: MessageFilterType = this.messageTypeFilter,
        senderUserIdsFilter: List<String>? = this.senderUserIdsFilter,
        replyType: ReplyType = this.replyType,
        messagePayloadFilter: ChangeLogsToken = this.messagePayloadFilter,
        showSubchannelMessagesOnly: Boolean = this.showSubchannelMessagesOnly,
        limit: Int = this.limit,
        isInclusive: Boolean = this.isInclusive
    ): PreviousMessageListQueryParams =
        PreviousMessageListQueryParams(
            customTypesFilter = customTypesFilter,
            messageTimestamp = messageTimestamp,
            reverse = reverse,
            messageTypeFilter = messageTypeFilter,
            senderUserIdsFilter = senderUserIdsFilter,
            replyType = replyType,
            messagePayloadFilter = messagePayloadFilter,
            showSubchannelMessagesOnly = showSubchannelMessagesOnly,
            limit = limit,
            isInclusive = isInclusive
        )

    /**
     * Equality covers exactly the ten constructor properties. Keep this list in step with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so the is check admits only this exact type.
        if (other !is PreviousMessageListQueryParams) return false
        if (customTypesFilter != other.customTypesFilter) return false
        if (messageTimestamp != other.messageTimestamp) return false
        if (reverse != other.reverse) return false
        if (messageTypeFilter != other.messageTypeFilter) return false
        if (senderUserIdsFilter != other.senderUserIdsFilter) return false
        if (replyType != other.replyType) return false
        if (messagePayloadFilter != other.messagePayloadFilter) return false
        if (showSubchannelMessagesOnly != other.showSubchannelMessagesOnly) return false
        if (isInclusive != other.isInclusive) return false
        return limit == other.limit
    }

    override fun hashCode(): Int {
        // Folds each property with the usual multiply-by-31 step, where null collections count as
        // 0 and booleans as 1 or 0. For example, with a null customTypesFilter, messageTimestamp 5
        // and reverse true, the first steps give 0, then 5, then 156.
        var result = customTypesFilter?.hashCode() ?: 0
        result = 31 * result + messageTimestamp.hashCode()
        result = 31 * result + (if (reverse) 1 else 0)
        result = 31 * result + messageTypeFilter.hashCode()
        result = 31 * result + (senderUserIdsFilter?.hashCode() ?: 0)
        result = 31 * result + replyType.hashCode()
        result = 31 * result + messagePayloadFilter.hashCode()
        result = 31 * result + (if (showSubchannelMessagesOnly) 1 else 0)
        // Int.hashCode() is the value itself, so limit 20 adds 20 at this step.
        result = 31 * result + limit.hashCode()
        result = 31 * result + (if (isInclusive) 1 else 0)
        return result
    }

    /**
     * Lists the same ten properties as equals, so channelType and pageToken do not appear.
     */
    override fun toString(): String =
        buildString {
            append("PreviousMessageListQueryParams(")
            append("customTypesFilter=").append(customTypesFilter)
            append(", messageTimestamp=").append(messageTimestamp)
            append(", reverse=").append(reverse)
            append(", messageTypeFilter=").append(messageTypeFilter)
            append(", senderUserIdsFilter=").append(senderUserIdsFilter)
            append(", replyType=").append(replyType)
            append(", messagePayloadFilter=").append(messagePayloadFilter)
            append(", showSubchannelMessagesOnly=").append(showSubchannelMessagesOnly)
            append(", limit=").append(limit)
            append(", isInclusive=").append(isInclusive)
            append(")")
        }
}
