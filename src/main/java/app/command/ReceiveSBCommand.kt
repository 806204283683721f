/*
 * Base for commands received as JSON text. The payload is parsed once into json, and the request
 * id, the optional unread-count wrapper and the subclass fields are all read from that object.
 * prepareAckPayload may rewrite both json and payload so that a later acknowledgement carries a
 * req_id.
 */
package app.command

import app.monitor.GsonProvider
import app.json.convert.getString
import app.json.convert.getStringOrDefault
import com.google.gson.JsonObject
import logging.Logger
import messaging.protocol.CommandEvent
import messaging.protocol.CommandType

abstract class ReceiveSBCommand(
        val commandType: CommandType,
        payload: String,
        private val fromFallbackApi: Boolean = false
) : CommandEvent {
    var payload = payload
        private set

    /**
     * A payload that fails to parse, or that is not a JSON object, yields an empty object instead
     * of throwing.
     */
    val json: JsonObject = try {
        jsonParser.parse(payload).asJsonObject
    } catch (e: Exception) {
        JsonObject()
    }

    /**
     * Must stay below json, since Kotlin runs property initializers in declaration order.
     */
    var requestId = json.getString("req_id")
        private set

    /**
     * Wraps the whole JSON object, not just unread_cnt, and is null when that key is absent.
     */
    val unreadCountCommand = if (json.has("unread_cnt")) UnreadCountCommand(json) else null

    val requestIdInPayload: String
        get() = json.getStringOrDefault("request_id", "")

    fun isFromFallbackApi(): Boolean = fromFallbackApi

    /**
     * This is exhaustive with no else branch, so a new CommandType member must join one of the two
     * lists before this compiles.
     */
    open fun isAckRequired() = when (commandType) {
        CommandType.MESG,
        CommandType.FILE,
        CommandType.ADMM,
        CommandType.BRDM,
        CommandType.MEDI,
        CommandType.AEDI,
        CommandType.FEDI,
        CommandType.MRCT,
        CommandType.READ,
        CommandType.DLVR,
        CommandType.SYEV,
        CommandType.DELM,
        CommandType.MTHD,
        CommandType.PEDI,
        CommandType.VOTE -> true

        CommandType.LOGI,
        CommandType.MCNT,
        CommandType.USEV,
        CommandType.EROR,
        CommandType.ENTR,
        CommandType.EXIT,
        CommandType.MACK,
        CommandType.TPST,
        CommandType.TPEN,
        CommandType.PING,
        CommandType.PONG,
        CommandType.EXPR,
        CommandType.UNRD -> false
    }

    fun prepareAckPayload() {
        Logger.dev("command: [$commandType], ackRequired: ${commandType.isAckRequired()}, req_id: $requestId, request_id: $requestIdInPayload")

        // Copies request_id into req_id when the payload has no req_id of its own
        if (requestId.isNullOrEmpty()) {
            // Uses CommandType.isAckRequired, not the open method above. Example: if that check
            // passes, a payload with request_id r1 and no req_id gains req_id r1, is
            // re-serialized, and requestId becomes r1.
            if (commandType.isAckRequired() && requestIdInPayload.isNotEmpty()) {
                json.addProperty("req_id", requestIdInPayload)
                payload = GsonProvider.gson.toJson(json)
                requestId = requestIdInPayload
            }
        }
    }

    override fun toString(): String {
        return "ReceiveSBCommand(commandType=$commandType, payload='$payload', fromFallbackApi=$fromFallbackApi, requestId=$requestId, requestIdInPayload='$requestIdInPayload', unreadCountCommand=$unreadCountCommand)"
    }
}
