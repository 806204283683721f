/*
 * Parses a received DELM command and exposes the deleted message's id, read from msg_id.
 */
package app.command

import app.json.convert.getLong
import messaging.protocol.CommandType

internal class DeleteMessageCommand(payload: String) : ReceiveSBCommand(CommandType.DELM, payload) {
    val messageId = json.getLong("msg_id")

    /**
     * Puts the delete-specific part before the base description.
     */
    override fun toString(): String {
        return "ReceivedDeleteMessageCommand(messageId=$messageId) ${super.toString()}"
    }
}
