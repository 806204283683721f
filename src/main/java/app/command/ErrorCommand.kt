/*
 * Turns a received EROR payload into a SendbirdException built from its code and message.
 */
package app.command

import app.json.convert.getIntOrDefault
import app.json.convert.getStringOrDefault
import com.sendbird.android.exception.SendbirdException
import messaging.protocol.CommandType

class ErrorCommand(payload: String) :
    ReceiveSBCommand(CommandType.EROR, payload) {

    /**
     * If a field is missing, the exception gets code 0 or an empty message.
     */
    private val code = json.getIntOrDefault("code", 0)
    private val message = json.getStringOrDefault("message", "")
    val exception = SendbirdException(message, code)
}
