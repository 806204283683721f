/*
 * Parses a received EXPR command; expires_in defaults to 0 and reason to 400309 when absent.
 */
package app.command

import app.json.convert.getIntOrDefault
import app.json.convert.getLongOrDefault
import messaging.protocol.CommandType

internal class ExpirationCommand(payload: String) : ReceiveSBCommand(CommandType.EXPR, payload) {
    private val expiresIn: Long = json.getLongOrDefault("expires_in", 0)
    val reason: Int = json.getIntOrDefault("reason", 400309)
}
