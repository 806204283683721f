/*
 * Builds the outgoing ENTR command, whose body carries only the URL of the channel to enter.
 */
package app.command

import com.google.gson.JsonObject
import messaging.protocol.CommandType

class EnterChannelCommand(private val channelUrl: String) : SendCommand(CommandType.ENTR) {
    override fun buildBody(): JsonObject {
        return JsonObject().apply {
            addProperty("channel_url", channelUrl)
        }
    }
}
