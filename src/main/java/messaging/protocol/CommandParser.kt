package messaging.protocol

import app.command.ReceiveSBCommand
import com.google.gson.JsonParser

/**
 * Turns one raw socket payload into a received command, or null when it holds none.
 */
fun interface CommandParser {
    fun parseCommand(payload: String): ReceiveSBCommand?
}

/**
 * A READ payload is either the plain answer to the client's own read request (it names no
 * reader) or a read status of a channel member (it carries the reader as "user").
 */
internal object ReadCommandCheck {
    fun matches(payload: String): Boolean {
        val json = try {
            JsonParser.parseString(payload).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        } ?: return true
        return !(json.has("user") && json.get("user").isJsonObject)
    }
}
