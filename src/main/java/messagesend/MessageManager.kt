/*
 * Holds no behaviour of its own. Every call names the channel it acts on and reports through a
 * handler, which is nullable on all of them except resendFileMessage. sendUserMessage and
 * resendUserMessageWithValidation also return a UserMessage directly.
 */
package messagesend

import app.channel.BaseChannel
import app.json.convert.Bound
import app.messagequery.MessageListParams
import com.sendbird.android.message.FileMessage
import com.sendbird.android.message.UserMessage
import com.sendbird.android.params.UserMessageCreateParams
import com.sendbird.android.params.UserMessageUpdateParams
import handlers.FileMessageHandler
import handlers.MessageListHandler
import handlers.UserMessageHandler

/**
 * What a channel asks of the message sender: loading, sending, resending and updating its
 * messages, and starting and stopping the automatic resend of failed messages.
 */
interface MessageManager {
    fun getMessages(
        channel: BaseChannel,
        idOrTimestamp: Bound<Long, Long>,
        params: MessageListParams,
        handler: MessageListHandler?
    )

    fun sendUserMessage(channel: BaseChannel, params: UserMessageCreateParams, handler: UserMessageHandler?): UserMessage

    fun resendUserMessageWithValidation(channel: BaseChannel, userMessage: UserMessage, handler: UserMessageHandler?): UserMessage

    fun updateUserMessage(channel: BaseChannel, messageId: Long, params: UserMessageUpdateParams, handler: UserMessageHandler?)

    fun resendFileMessage(channel: BaseChannel, fileMessage: FileMessage, handler: FileMessageHandler)

    fun resendUserMessage2(channel: BaseChannel, userMessage: UserMessage, handler: UserMessageHandler?)

    /**
     * The four auto-resender calls take no arguments, so pausing, starting, resuming and stopping
     * act on state the implementation keeps for itself rather than on any one channel.
     */
    fun pauseAutoResender()

    fun startAutoResender()

    fun resumeAutoResender()

    fun stopAutoResender()
}
