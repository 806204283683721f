/*
 * Holds the settings for loading a message list, adding a reply type and a subchannel flag to the
 * base list parameters. A caller builds one with a constructor or gets one from
 * createForDirection, which sets up a single page in one direction. A caller can also derive a
 * changed one through copy, which starts from the no-argument constructor and sets each field in
 * turn. Two helpers count the messages on either side of a timestamp.
 */
package app.messagequery

import app.channel.MessageFilterType
import app.json.convert.MessageFilterUtils
import app.message.sync.MessageSync
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.ReplyType
import app.payloadfilter.ChangeLogsToken

class MessageListParams : BaseMessageListParams {
    var replyType: ReplyType

    /**
     * Has a private setter, so only the full constructor and copy can change it after
     * construction.
     */
    var showSubchannelMessagesOnly: Boolean = false
        private set

    constructor() : super() {
        replyType = ReplyType.NONE
    }

    constructor(
        previousResultSize: Int,
        nextResultSize: Int,
        messageTypeFilter: MessageFilterType,
        customTypes: Collection<String>?,
        senderUserIds: List<String>?,
        inclusive: Boolean,
        reverse: Boolean,
        messagePayloadFilter: ChangeLogsToken,
        replyType: ReplyType,
        showSubchannelMessagesOnly: Boolean
    ) : super(
        previousResultSize,
        nextResultSize,
        messageTypeFilter,
        customTypes,
        senderUserIds,
        inclusive,
        reverse,
        messagePayloadFilter
    ) {
        this.replyType = replyType

        this.showSubchannelMessagesOnly = showSubchannelMessagesOnly
    }

    fun copy(
        previousResultSize: Int = this.previousResultSize,
        nextResultSize: Int = this.nextResultSize,
        messageTypeFilter: MessageFilterType = this.messageType,
        customType: String? = this.customType,
        customTypes: Collection<String>? = this.customTypes,
        senderUserIds: List<String>? = this.senderUserIds,
        inclusive: Boolean = this.inclusive,
        reverse: Boolean = this.reverse,
        messagePayloadFilter: ChangeLogsToken = this.messagePayloadFilter,
        replyType: ReplyType = this.replyType,
        showSubchannelMessagesOnly: Boolean = this.showSubchannelMessagesOnly
    ): MessageListParams {
        val params = MessageListParams()
        params.previousResultSize = previousResultSize
        params.nextResultSize = nextResultSize
        params.messageType = messageTypeFilter
        // Duplicate sender ids are dropped in first-seen order, so ["a","b","a"] becomes
        // ["a","b"]; null stays null.
        params.senderUserIds = senderUserIds?.distinct()
        params.inclusive = inclusive
        params.reverse = reverse
        params.messagePayloadFilter = messagePayloadFilter.copy()
        params.replyType = replyType
        params.showSubchannelMessagesOnly = showSubchannelMessagesOnly

        // Custom types are not copied directly: both the current and the passed single and
        // collection values go to MessageFilterUtils.mergeCustomTypes.
        val (mergedCustomTypes, mergedCustomType) = MessageFilterUtils.mergeCustomTypes(
            this.customTypes,
            customTypes,
            this.customType,
            customType
        )

        // Each merged value is assigned only when non-null, so a null result leaves whatever the
        // no-argument constructor set.
        mergedCustomTypes?.let {
            params.customTypes = it.distinct()
        }
        mergedCustomType?.let { params.customType = it }

        return params
    }

    companion object {
        /**
         * Asks for limit messages on one side only: PREV with limit 30 gives previousResultSize 30
         * and nextResultSize 0, and any direction other than PREV or NEXT leaves both at 0. The
         * type, sender and reply filters are all widened to admit everything.
         */
        internal fun createForDirection(direction: MessageSync.Direction, limit: Int): MessageListParams {
            return MessageListParams().apply {
                previousResultSize = if (direction == MessageSync.Direction.PREV) limit else 0
                nextResultSize = if (direction == MessageSync.Direction.NEXT) limit else 0
                inclusive = true
                customTypes = null
                senderUserIds = null
                messageType = MessageFilterType.ALL
                replyType = ReplyType.ALL
                messagePayloadFilter = ChangeLogsToken.newInstance()
            }
        }
    }

    /**
     * Prints this class's two fields first, then appends the base class's own string.
     */
    override fun toString(): String {
        return buildString {
            append("MessageListParams(")
            append("replyType=").append(replyType)
            append(", showSubchannelMessagesOnly=").append(showSubchannelMessagesOnly)
            append(") ").append(super.toString())
        }
    }

    /**
     * Counts how many messages in [messages] come strictly after [createdAt].
     */
    fun countMessagesAfter(messages: List<BaseMessage>, createdAt: Long): Int {
        // The comparison is strict, so a message whose createdAt equals createdAt is counted here and in
        // neither method.
        return messages.count { it.createdAt > createdAt }
    }

    /**
     * Counts how many messages in [messages] come strictly before [createdAt].
     */
    fun countMessagesBefore(messages: List<BaseMessage>, createdAt: Long): Int {
        // With strict comparisons, a message whose createdAt equals the given value is counted by
        // neither this method nor countMessagesAfter.
        return messages.count { it.createdAt < createdAt }
    }
}
