/*
 * Turns a received MRCT command's JSON into a ReactionEvent exposed as receipt.
 */
package app.command

import com.sendbird.android.message.ReactionEvent
import messaging.protocol.CommandType

internal class MessageReceiptCommand(payload: String) : ReceiveSBCommand(CommandType.MRCT, payload) {
    val receipt = ReactionEvent(json)
}
