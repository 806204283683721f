package app.chat2

import com.google.gson.JsonObject

/**
 * What the chat service's login reply says about the connection before the client is set up:
 * whether the service can be reached from here, and whether that check is still pending.
 */
class AccessRule(json: JsonObject) {
    val isReachable: Boolean = json.flag("reachable")
    val isPending: Boolean = json.flag("pending")

    /** The largest file, in bytes, that may be uploaded with a file message. */
    val uploadSizeLimit: Long = json.get("file_upload_size_limit")?.takeIf { it.isJsonPrimitive }
        ?.let { runCatching { it.asLong }.getOrNull() } ?: Long.MAX_VALUE

    /** The highest unread message count shown for a super group channel. */
    val maxUnreadCountOnSuperGroup: Int = json.get("max_unread_cnt_on_super_group")?.takeIf { it.isJsonPrimitive }
        ?.let { runCatching { it.asInt }.getOrNull() } ?: Int.MAX_VALUE

    private fun JsonObject.flag(key: String): Boolean =
        get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asBoolean }.getOrNull() } ?: false
}
