package push

import command.RequestType
import logging.Logger
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicLong

/**
 * Reads what the answers to a push notification need from its chat payload, and notes when the
 * chat connection is made.
 */
object EventLogger {
    private val lastConnectedAt = AtomicLong(0)

    /**
     * The part of the payload that the request needs: for a delivery receipt, the id of the
     * user the push was sent to. Null when the payload does not carry it.
     */
    fun extractPayload(payload: JSONObject, type: RequestType): String? {
        val part = payload.optJSONObject(type.payloadKey) ?: return null
        return part.optString("id").takeIf { it.isNotEmpty() }
    }

    fun onConnected() {
        lastConnectedAt.set(System.currentTimeMillis())
        Logger.dev("chat connected at ${lastConnectedAt.get()}")
    }
}
