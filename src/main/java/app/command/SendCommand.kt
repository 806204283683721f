/*
 * Base for outgoing commands. Each subclass supplies a JSON body, and this class adds req_id and
 * frames the result as one text line: the command type name, the JSON, then a newline. The request
 * id is fixed at construction, so every serialisation of the same command carries the same id.
 */
package app.command

import app.json.convert.CallbackDispatcher
import app.json.convert.toJsonString
import com.google.gson.JsonObject
import messaging.protocol.CommandEvent
import messaging.protocol.CommandType

/**
 * A base command that has a structure of a SendbirdCommand.
 */
abstract class SendCommand(
    val commandType: CommandType,
    requestId: String? = null
) : CommandEvent {

    open val handler: FallbackCommand? = null
    open val cancelOnDisconnect = false
    /**
     * Only LOGI is sent without a session key.
     */
    val sessionKeyRequired = commandType != CommandType.LOGI
    /**
     * A given id is always kept. Otherwise an id is generated for command types that need an
     * acknowledgement and for EROR, and every other type gets an empty string, which hasRequestId
     * reports as false.
     */
    val requestId: String = requestId
        ?: if (commandType.isAckRequired() || commandType == CommandType.EROR) CallbackDispatcher.generateRequestId() else ""

    abstract fun buildBody(): JsonObject

    /**
     * Example: a MACK command becomes "MACK" followed by its JSON body and a newline.
     */
    fun toPacketString() = "${commandType.name}${toJsonString()}\n"
    fun hasRequestId() = requestId.isNotEmpty()

    fun toJsonString(): String {
        // req_id is added to every serialised body, even when it is empty.
        return buildBody().apply {
            addProperty("req_id", requestId)
        }.toJsonString()
    }

    override fun toString(): String {
        return "SendSBCommand(commandType=$commandType, body=${buildBody()}, cancelOnSocketDisconnection=$cancelOnDisconnect, isSessionKeyRequired=$sessionKeyRequired, requestId='$requestId', payload='${toJsonString()}')"
    }
}
