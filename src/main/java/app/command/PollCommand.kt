/*
 * Parses a received PEDI command and exposes its poll JSON object.
 */
package app.command

import app.json.convert.getJsonObject
import messaging.protocol.CommandType

internal class PollCommand(payload: String) : ReceiveSBCommand(CommandType.PEDI, payload) {
    val poll = json.getJsonObject("poll")
}
