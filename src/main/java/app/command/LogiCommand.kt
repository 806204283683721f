package app.command

import com.google.gson.JsonObject
import messaging.protocol.CommandType

/**
 * The LOGI command sent over an open socket to get a new session key, with the access token
 * when there is one.
 */
internal class LogiCommand(
    private val authToken: String?,
    private val expiringSession: Boolean,
) : SendCommand(CommandType.LOGI) {
    override fun buildBody(): JsonObject = JsonObject().apply {
        if (authToken != null) addProperty("token", authToken)
        addProperty("expiring_session", if (expiringSession) 1 else 0)
    }

    override fun toString(): String = "LogiCommand(hasToken=${authToken != null}, expiringSession=$expiringSession)"
}
