/*
 * Parses a received READ command, keeping its ts field, or 0 when it is absent.
 */
package app.command

import app.json.convert.getLongOrDefault
import messaging.protocol.CommandType

internal class ReadCommand(payload: String) : ReceiveSBCommand(CommandType.READ, payload) {
    private val timestamp: Long = json.getLongOrDefault("ts", 0L)
}
