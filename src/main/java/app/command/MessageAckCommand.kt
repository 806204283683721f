/*
 * Builds the outgoing MACK command, whose body carries the channel URL and the id of the message
 * being acknowledged.
 */
package app.command

import com.google.gson.JsonObject
import messaging.protocol.CommandType

class MessageAckCommand(
    private val channelUrl: String,
    private val msgId: Long
) : SendCommand(CommandType.MACK) {
    override fun buildBody(): JsonObject = JsonObject().apply {
        addProperty("channel_url", channelUrl)
        addProperty("msg_id", msgId)
    }
}
