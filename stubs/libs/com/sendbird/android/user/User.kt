/*
 * Stand-in for the chat SDK's public API (the SDK is not served by the registry): the chat user,
 * and its forms as a message sender, a channel member and a restricted (muted or banned) user.
 * Each is built from the JSON object the chat service sends and writes itself back to one.
 */
package com.sendbird.android.user

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

open class User(@Suppress("UNUSED_PARAMETER") context: Any?, obj: JsonObject) {

    enum class ConnectionStatus(val value: String) {
        NON_AVAILABLE("nonavailable"), ONLINE("online"), OFFLINE("offline");

        companion object {
            @JvmStatic
            fun from(value: String?): ConnectionStatus =
                values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NON_AVAILABLE
        }
    }

    var userId: String = obj.str("user_id") ?: obj.str("guest_id") ?: ""
        internal set
    var nickname: String = obj.str("nickname") ?: obj.str("name") ?: ""
    var plainProfileImageUrl: String = obj.str("profile_url") ?: obj.str("image") ?: ""
    var connectionStatus: ConnectionStatus = ConnectionStatus.from(obj.str("is_online")?.let {
        if (it == "true") "online" else if (it == "false") "offline" else it
    })
    var lastSeenAt: Long = obj.long("last_seen_at") ?: 0L
    var isActive: Boolean = obj.bool("is_active") ?: true
    var requireAuth: Boolean = obj.bool("require_auth_for_profile_image") ?: false
    var friendDiscoveryKey: String? = obj.str("friend_discovery_key")
    var friendName: String? = obj.str("friend_name")
    var preferredLanguages: List<String> = obj.getAsJsonArray("preferred_languages")
        ?.mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asString } ?: emptyList()
    private val cachedMetaData: MutableMap<String, String> = LinkedHashMap<String, String>().apply {
        obj.getAsJsonObject("metadata")?.entrySet()?.forEach { (k, v) ->
            if (v.isJsonPrimitive) put(k, v.asString)
        }
    }

    val profileUrl: String get() = plainProfileImageUrl

    val metaData: Map<String, String> get() = synchronized(cachedMetaData) { LinkedHashMap(cachedMetaData) }

    /**
     * Changes only the copy held in this object: nothing is sent to the chat service and no
     * completion handler is taken, unlike the SDK's user metadata calls, which update the server
     * and report back through a handler.
     */
    fun updateMetaData(values: Map<String, String>) {
        synchronized(cachedMetaData) { cachedMetaData.putAll(values) }
    }

    /**
     * Removes the key from the local copy only; the SDK's deleteMetaData asks the server and
     * answers through a handler.
     */
    fun deleteMetaData(key: String) {
        synchronized(cachedMetaData) { cachedMetaData.remove(key) }
    }

    /** Copies the properties of a newer snapshot of the same user. Returns true when one changed. */
    open fun updateProperties(other: User): Boolean {
        var changed = false
        if (nickname != other.nickname) { nickname = other.nickname; changed = true }
        if (plainProfileImageUrl != other.plainProfileImageUrl) {
            plainProfileImageUrl = other.plainProfileImageUrl; changed = true
        }
        if (metaData != other.metaData) {
            synchronized(cachedMetaData) { cachedMetaData.clear(); cachedMetaData.putAll(other.metaData) }
            changed = true
        }
        return changed
    }

    open fun toJson(): JsonObject = JsonObject().apply {
        addProperty("user_id", userId)
        addProperty("nickname", nickname)
        addProperty("profile_url", plainProfileImageUrl)
        addProperty("is_online", connectionStatus.value)
        addProperty("last_seen_at", lastSeenAt)
        addProperty("is_active", isActive)
        addProperty("require_auth_for_profile_image", requireAuth)
        friendDiscoveryKey?.let { addProperty("friend_discovery_key", it) }
        friendName?.let { addProperty("friend_name", it) }
        if (preferredLanguages.isNotEmpty()) {
            add("preferred_languages", com.google.gson.JsonArray().also { a -> preferredLanguages.forEach(a::add) })
        }
        add("metadata", JsonObject().also { m -> metaData.forEach { (k, v) -> m.addProperty(k, v) } })
    }

    override fun equals(other: Any?): Boolean = other is User && other.userId == userId

    override fun hashCode(): Int = userId.hashCode()

    override fun toString(): String = "User(userId='$userId', nickname='$nickname', connectionStatus=$connectionStatus)"

    /** Gson adapter that writes a user as its JSON form and reads it back. */
    class Adapter : JsonFormAdapter<User>({ User(null, it) })

    companion object {
        @JvmStatic
        fun fromJson(context: Any?, obj: JsonObject?): User? = obj?.let { User(context, it) }
    }
}

/** The user who sent a message. */
open class Sender(context: Any?, obj: JsonObject) : User(context, obj) {
    var isBlockedByMe: Boolean = obj.bool("is_blocked_by_me") ?: false
    var role: MemberRole = MemberRole.from(obj.str("role"))

    override fun toJson(): JsonObject = super.toJson().apply {
        addProperty("is_blocked_by_me", isBlockedByMe)
        addProperty("role", role.value)
    }

    class Adapter : JsonFormAdapter<Sender>({ Sender(null, it) })
}

enum class MemberRole(val value: String) {
    OPERATOR("operator"), NONE("none");

    companion object {
        @JvmStatic
        fun from(value: String?): MemberRole = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}

enum class MemberState(val value: String) {
    NONE("none"), JOINED("joined"), INVITED("invited"), LEFT("left");

    companion object {
        @JvmStatic
        fun from(value: String?): MemberState =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}

enum class MutedState { MUTED, UNMUTED }

/** A member of a group channel. */
open class Member(context: Any?, obj: JsonObject) : User(context, obj) {
    var memberState: MemberState = MemberState.from(obj.str("state") ?: obj.str("member_state"))
    var role: MemberRole = MemberRole.from(obj.str("role"))
    var isMuted: Boolean = obj.bool("is_muted") ?: false
        private set
    var restrictionInfo: RestrictionInfo? =
        if (isMuted) RestrictionInfo.from(obj, RestrictionType.MUTED) else null
        private set
    var isBlockedByMe: Boolean = obj.bool("is_blocked_by_me") ?: false
    var isBlockingMe: Boolean = obj.bool("is_blocking_me") ?: false

    fun setMuted(muted: Boolean, info: RestrictionInfo?) {
        isMuted = muted
        restrictionInfo = if (muted) info else null
    }

    override fun toJson(): JsonObject = super.toJson().apply {
        addProperty("state", memberState.value)
        addProperty("role", role.value)
        addProperty("is_muted", isMuted)
        restrictionInfo?.let { add("restriction_info", it.toJson()) }
        addProperty("is_blocked_by_me", isBlockedByMe)
        addProperty("is_blocking_me", isBlockingMe)
    }

    class Adapter : JsonFormAdapter<Member>({ Member(null, it) })
}

enum class RestrictionType(val value: String) {
    MUTED("muted"), BANNED("banned");

    companion object {
        @JvmStatic
        fun from(value: String?): RestrictionType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: MUTED
    }
}

/** Why and until when a user is muted or banned. */
class RestrictionInfo(val restrictionType: RestrictionType, val description: String?, val endAt: Long) {
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("restriction_type", restrictionType.value)
        description?.let { addProperty("description", it) }
        addProperty("end_at", endAt)
    }

    companion object {
        @JvmStatic
        fun from(obj: JsonObject, type: RestrictionType): RestrictionInfo {
            val info = obj.getAsJsonObject("restriction_info") ?: obj
            return RestrictionInfo(type, info.str("description"), info.long("end_at") ?: -1L)
        }
    }
}

/** A user muted or banned in a channel. */
open class RestrictedUser(context: Any?, obj: JsonObject, restrictionType: RestrictionType) : User(context, obj) {
    val restrictionInfo: RestrictionInfo = RestrictionInfo.from(obj, restrictionType)

    override fun toJson(): JsonObject = super.toJson().apply {
        add("restriction_info", restrictionInfo.toJson())
    }

    class Adapter : JsonFormAdapter<RestrictedUser>({
        RestrictedUser(null, it, RestrictionType.from(it.getAsJsonObject("restriction_info")?.str("restriction_type")))
    })
}

/** Unread message counts of the current user, in group channels and feed channels. */
class UnreadMessageCount(
    val groupChannelCount: Int,
    val feedChannelCount: Int,
    val customTypeCounts: Map<String, Int> = emptyMap()
)

/** Gson adapter for the chat models: writes a model as its JSON form and reads it back. */
open class JsonFormAdapter<T : User>(private val read: (JsonObject) -> T) : TypeAdapter<T>() {
    override fun write(out: JsonWriter, value: T?) {
        if (value == null) out.nullValue() else com.google.gson.internal.Streams.write(value.toJson(), out)
    }

    override fun read(reader: JsonReader): T? {
        val element: JsonElement = JsonParser.parseReader(reader)
        return if (element.isJsonObject) read(element.asJsonObject) else null
    }
}

internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
internal fun JsonObject.long(key: String): Long? = get(key)?.takeIf { it.isJsonPrimitive }?.let {
    runCatching { it.asLong }.getOrNull()
}
internal fun JsonObject.bool(key: String): Boolean? = get(key)?.takeIf { it.isJsonPrimitive }?.let {
    runCatching { it.asBoolean }.getOrNull()
}
