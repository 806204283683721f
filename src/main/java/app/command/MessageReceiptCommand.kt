package app.command

import com.sendbird.android.message.b0_2
import messaging.protocol.CommandType

internal class MessageReceiptCommand(payload: String) : ReceiveSBCommand(CommandType.MRCT, payload) {
    /**
     * Built during construction; an unparseable payload gives it an empty object.
     */
    val receipt = b0_2(json)
}
