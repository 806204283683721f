/*
 * Turns one channel event JSON object into typed values. Category, channel URL, channel type and
 * timestamp are read once at construction, while each data-derived property is recomputed from the
 * stored data object on every access. The private extension helpers below return null or an empty
 * collection when a key is missing, has the wrong JSON kind or cannot be converted, instead of
 * throwing. Every User and Member built here gets the context passed to the constructor.
 */
package app.broadcast

import app.channel.ChannelType2
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sendbird.android.user.Member
import com.sendbird.android.user.User

/**
 * A channel event as the chat socket sends it in a SYEV command: what happened ("cat"), to which
 * channel, when, and the event's own data (the user it concerns, members, meta data changes...).
 */
class ChannelBroadcast(private val context: Any?, json: JsonObject) {
    /**
     * A missing or unknown "cat" code maps to NONE.
     */
    val type: ChannelEventCategory = ChannelEventCategory.from(json.intOrNull("cat"))
    /**
     * Missing values fall back to an empty URL and a zero timestamp.
     */
    val channelUrl: String = json.stringOrNull("channel_url") ?: ""
    val channelType: ChannelType2 = ChannelType2.fromValue(json.stringOrNull("channel_type"))
    val timestamp: Long = json.longOrNull("ts") ?: 0L
    val data: JsonObject? = json.objectOrNull("data")

    val isOpenChannel: Boolean get() = channelType == ChannelType2.OPEN

    val participantCount: Long? get() = data?.longOrNull("participant_count")

    val frozen: Boolean? get() = data?.boolOrNull("freeze")

    /**
     * A missing data object or key counts as false.
     */
    val isHiddenReset: Boolean get() = data?.boolOrNull("hide_previous_messages") ?: false

    val messageOffset: Long get() = data?.longOrNull("ts_message_offset") ?: 0L

    val autoUnhide: Boolean? get() = data?.boolOrNull("allow_auto_unhide")

    /** The user who caused the event (the inviter of an invitation). */
    val user: User?
        get() = (data?.objectOrNull("inviter") ?: data?.objectOrNull("user"))?.let { User(context, it) }

    /** The member the event concerns (the one who declined an invitation). */
    val member: Member?
        get() = (data?.objectOrNull("invitee") ?: data?.objectOrNull("member"))?.let { Member(context, it) }

    /** The members invited. */
    val members: List<Member> get() = data.members("invitees")

    /** The members who joined. */
    val joinedMembers: List<Member>
        get() = data?.takeIf { it.has("users") }.members("users").ifEmpty {
            // When there is no non-empty "users" array, the data object itself becomes the only
            // member if it carries a "user_id".
            data?.takeIf { it.has("user_id") }?.let { listOf(Member(context, it)) } ?: emptyList()
        }

    /** The members who left, when the event lists them. */
    val leavers: List<Member>? get() = data?.takeIf { it.has("leavers") }.members("leavers")

    val operators: List<User>
        get() = data?.arrayOrNull("operators")?.mapNotNull { it.obj()?.let { o -> User(context, o) } } ?: emptyList()

    /**
     * Meta data and meta counters read the same "created", "updated" and "deleted" keys; meta data
     * reads them as strings and meta counters as ints.
     */
    val metaDataCreated: Map<String, String> get() = data.stringMap("created")
    val metaDataUpdated: Map<String, String> get() = data.stringMap("updated")
    val metaDataDeleted: List<String> get() = data.keys("deleted")

    val metaCountersCreated: Map<String, Int> get() = data.intMap("created")
    val metaCountersUpdated: Map<String, Int> get() = data.intMap("updated")
    val metaCountersDeleted: List<String> get() = data.keys("deleted")

    /**
     * Array elements that are not objects are skipped.
     */
    private fun JsonObject?.members(key: String): List<Member> =
        this?.arrayOrNull(key)?.mapNotNull { it.obj()?.let { o -> Member(context, o) } } ?: emptyList()

    override fun toString(): String =
        "ChannelBroadcast(type=$type, channelUrl='$channelUrl', channelType=$channelType, timestamp=$timestamp, data=$data)"
}

private fun JsonElement.obj(): JsonObject? = takeIf { it.isJsonObject }?.asJsonObject

/**
 * An explicit JSON null is not an object, so it reads as absent, like a missing key.
 */
private fun JsonObject.objectOrNull(key: String): JsonObject? = get(key)?.obj()

private fun JsonObject.arrayOrNull(key: String) = get(key)?.takeIf { it.isJsonArray }?.asJsonArray

private fun JsonObject.stringOrNull(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString

/**
 * runCatching turns a primitive that cannot be converted, e.g. "ts":"abc", into null, so timestamp
 * falls back to 0.
 */
private fun JsonObject.longOrNull(key: String): Long? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asLong }.getOrNull() }

private fun JsonObject.intOrNull(key: String): Int? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() }

private fun JsonObject.boolOrNull(key: String): Boolean? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asBoolean }.getOrNull() }

/**
 * Nested objects and arrays are dropped, and numbers and booleans become their string form.
 */
private fun JsonObject?.stringMap(key: String): Map<String, String> =
    this?.objectOrNull(key)?.entrySet()?.filter { it.value.isJsonPrimitive }
        ?.associate { it.key to it.value.asString } ?: emptyMap()

/**
 * Example: {"a":3,"b":"x"} gives {a=3}, because "x" fails to convert and is dropped.
 */
private fun JsonObject?.intMap(key: String): Map<String, Int> =
    this?.objectOrNull(key)?.entrySet()?.mapNotNull { (k, v) ->
        v.takeIf { it.isJsonPrimitive }?.let { runCatching { k to it.asInt }.getOrNull() }
    }?.toMap() ?: emptyMap()

private fun JsonObject?.keys(key: String): List<String> =
    this?.arrayOrNull(key)?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString } ?: emptyList()
