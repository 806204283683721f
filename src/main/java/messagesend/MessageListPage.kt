package messagesend

import com.sendbird.android.message.BaseMessage

/**
 * This class holds the results of fetching messages from a channel.
 *
 * @property messages Messages fetched from the channel.
 * @property hasNext Whether next page exists.
 * @property isContinuous Whether the fetched messages can be merged to the currently loaded messages or not
 */
internal data class MessageListPage(
    val messages: List<BaseMessage>,
    val hasNext: Boolean?,
    val isContinuous: Boolean?,
) {

    /**
     * Logs only the message count, not the messages, to keep log lines short.
     */
    override fun toString(): String {
        return "messages: ${messages.size}, hasNext: $hasNext, isContinuous: $isContinuous"
    }
}
