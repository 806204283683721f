/*
 * Builds a READ request whose body carries only the channel URL.
 */
package app.command

import com.google.gson.JsonObject
import messaging.protocol.CommandType

internal class MarkReadRequest(private val channelUrl: String) : SendCommand(CommandType.READ) {
    override fun buildBody(): JsonObject = JsonObject().apply {
        addProperty("channel_url", channelUrl)
    }
}
