package app.chat2

import com.google.gson.JsonObject

/**
 * What the chat service's login reply says about the connection before the client is set up:
 * whether the service can be reached from here, and whether that check is still pending.
 */
class AccessRule(json: JsonObject) {
    val isReachable: Boolean = json.flag("reachable")
    val isPending: Boolean = json.flag("pending")

    private fun JsonObject.flag(key: String): Boolean =
        get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asBoolean }.getOrNull() } ?: false
}
