/*
 * Wraps a JSON object holding an unread count as a CommandEvent.
 */
package app.command

import com.google.gson.JsonObject
import messaging.protocol.CommandEvent

class UnreadCountCommand(val json: JsonObject) : CommandEvent {
    override fun toString(): String {
        return "ReceiveUnreadCountCommand(json=$json)"
    }
}
