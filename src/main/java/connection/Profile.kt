package connection

import com.google.gson.JsonObject

/**
 * The connection settings that the chat service's login reply carries: how often the socket is
 * pinged and how long a pong may take. The reply gives seconds; these hold milliseconds.
 */
class Profile(json: JsonObject) {
    val pingInterval: Long = json.seconds("ping_interval", 15) * 1000L
    val pongTimeout: Long = json.seconds("pong_timeout", 5) * 1000L

    private fun JsonObject.seconds(key: String, default: Long): Long =
        get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asLong }.getOrNull() } ?: default
}
