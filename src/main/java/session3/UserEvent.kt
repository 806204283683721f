package session3

import com.google.gson.JsonObject
import com.sendbird.android.user.User

/**
 * The kinds of user event the chat socket sends (USEV): one user blocking or unblocking another.
 */
enum class UserEventType(val value: String) {
    USER_BLOCK("block"),
    USER_UNBLOCK("unblock"),
    UNKNOWN("");

    companion object {
        fun from(value: String?): UserEventType =
            values().firstOrNull { it != UNKNOWN && it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}

/**
 * A user event read from a USEV payload: its type and, for a block change, the two users.
 */
class UserEvent(context: Any?, json: JsonObject) {
    private val data: JsonObject? = json.get("data")?.takeIf { it.isJsonObject }?.asJsonObject

    val type: UserEventType = UserEventType.from(json.get("cat")?.takeIf { it.isJsonPrimitive }?.asString)

    val blocker: User? = data?.get("blocker")?.takeIf { it.isJsonObject }?.let { User(context, it.asJsonObject) }

    val blockee: User? = data?.get("blockee")?.takeIf { it.isJsonObject }?.let { User(context, it.asJsonObject) }

    override fun toString(): String = "UserEvent(type=$type, blocker=$blocker, blockee=$blockee)"
}
