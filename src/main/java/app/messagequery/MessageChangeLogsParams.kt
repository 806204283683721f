/*
 * Holds the payload filter and reply type used when requesting message change logs, and can be
 * built from a MessageListParams.
 */
package app.messagequery

import com.sendbird.android.message.ReplyType
import app.payloadfilter.ChangeLogsToken

data class MessageChangeLogsParams(
    var messagePayloadFilter: ChangeLogsToken = ChangeLogsToken(),
    var replyType: ReplyType = ReplyType.NONE
) {
    init {
        // Replaces the passed filter with its deepCopy() result before the instance is used.
        messagePayloadFilter = messagePayloadFilter.deepCopy()
    }

    companion object {
        fun fromMessageListParams(params: MessageListParams? = null): MessageChangeLogsParams {
            return MessageChangeLogsParams(
                messagePayloadFilter = params?.messagePayloadFilter ?: ChangeLogsToken.newInstance(),
                replyType = params?.replyType ?: ReplyType.ALL
            )
        }
    }
}
