package app.json.convert

import com.sendbird.android.exception.SendbirdMalformedDataException
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Gets the value associated with [key] as a [String], or returns the [default] value if the key
 * doesn't exist.
 */
public fun JsonObject.getStringOrDefault(key: String, default: String): String =
    getString(key) ?: default

/**
 * Gets the value associated with [key] as a [String], or null if the key doesn't exist or the value
 * cannot be converted to a [String].
 */
public fun JsonObject.getString(key: String) = get(key)?.asStringOrNull()

/**
 * Gets the value associated with [key] as a [String], or throws [SendbirdMalformedDataException]
 * if either the [key] does not exist or if the value may not be converted to a [String].
 */
@Throws(SendbirdMalformedDataException::class)
public fun JsonObject.getStringOrThrow(
    key: String,
    lazyMessage: () -> String = { buildExpectedMessage("String", key, this) },
): String = getString(key) ?: throw SendbirdMalformedDataException(lazyMessage())

/**
 * The message embeds the whole object's string form, so its length grows with the size of the
 * object.
 */
private fun buildExpectedMessage(type: String, key: String, obj: JsonObject): String {
    return "Expected $type value with key=$key in $obj."
}

/**
 * Parses the contents as a [JsonObject]. If the contents are not a json object or are malformed
 * this returns null.
 */
public fun String.parseJsonObject(): JsonObject? {
    // Exception covers both malformed text and well-formed JSON that is not an object, because
    // asJsonObject throws for arrays, primitives and JsonNull.
    return try {
        JsonParser.parseString(this).asJsonObject
    } catch (ignored: Exception) {
        null
    }
}

/** Returns contents of the object as map of string keys to integer values. */
public fun JsonObject.getIntegerMap(): Map<String, Int> {
    // LinkedHashMap keeps the object's entry order. Entries that putIfNonNull declines are left
    // out rather than mapped to a placeholder.
    val map = LinkedHashMap<String, Int>()
    for ((k, v) in entrySet()) map.putIfNonNull(k, v.asIntOrNull())
    return map
}

/**
 * Returns a map of keys to the object's array values, keeping entry order. Entries for which
 * asJsonArrayOrNull gives null are left out.
 */
public fun JsonObject.getJsonArrayMap(): Map<String, JsonArray> {
    val map = LinkedHashMap<String, JsonArray>()
    for ((k, v) in entrySet()) map.putIfNonNull(k, v.asJsonArrayOrNull())
    return map
}

/** Returns contents of the object as map of string keys to [JsonElement] values. */
public fun JsonObject.getJsonElementMap(): Map<String, JsonElement> {
    val map = LinkedHashMap<String, JsonElement>()
    for ((k, v) in entrySet()) map.putIfNonNull(k, v.asJsonElement())
    return map
}

/** Returns this map as a json object. Only the keys and values are copied to the json objects. */
public fun Map<*, *>.toJsonObject(): JsonObject = JsonObject().apply {
    // Keys pass through toString, so a null key becomes "null". Two keys with equal strings
    // collide, and the later one wins.
    for ((k, v) in this@toJsonObject) {
        putValue(k.toString(), v)
    }
}

/** Returns contents of the object as map of string keys to long values. */
public fun JsonObject.getLongMap(): Map<String, Long> {
    val map = LinkedHashMap<String, Long>()
    for ((k, v) in entrySet()) map.putIfNonNull(k, v.asLongOrNull())
    return map
}

/** Returns contents of the object as map of string keys to string values. */
public fun JsonObject.getStringMap(): Map<String, String> {
    val map = LinkedHashMap<String, String>()
    for ((k, v) in entrySet()) map.putIfNonNull(k, v.asStringOrNull())
    return map
}

/** Inserts a pair ([key] and [value]) into the JsonObject if [predicate] evaluates to true. */
public fun JsonObject.putIf(key: String, value: Any?, predicate: () -> Boolean) {
    // The predicate runs on every call. The value is built before the call, so it is evaluated
    // even when nothing is inserted.
    if (predicate()) {
        putValue(key, value)
    }
}

/** Insert into the [JsonObject] by determining the type of [value]. */
public fun JsonObject.putValue(key: String, value: Any?) {
    // Null values and types not listed here fall through silently, so the key is not added at all.
    // Collections and maps convert recursively through the same rules.
    when (value) {
        is Number -> addProperty(key, value)
        is String -> addProperty(key, value)
        is Boolean -> addProperty(key, value)
        is Char -> addProperty(key, value)
        is Collection<*> -> add(key, value.toJsonArray())
        is Map<*, *> -> add(key, value.toJsonObject())
        is JsonElement -> add(key, value)
    }
}

/** Inserts a pair ([key] and [value]) into the JsonObject if [value] is not null or not empty. */
public fun JsonObject.putStringIfNotEmpty(key: String, value: String?) {
    // An empty string is skipped, so an absent key and "" read back the same way.
    putIf(key, value) { value.isNullOrEmpty().not() }
}

/** Inserts a pair ([key] and [value]) into the JsonObject if [value] is not null or not empty. */
public fun JsonObject.putCollectionIfNotEmpty(key: String, value: Collection<*>?) {
    // Only the collection's own emptiness is checked. A collection holding only nulls or
    // unsupported types is still inserted.
    putIf(key, value) { value.isNullOrEmpty().not() }
}

/** Inserts a pair ([key] and [value]) into the JsonObject if [value] is not null or not empty. */
public fun JsonObject.putMapIfNotEmpty(key: String, value: Map<*, *>?) {
    // Only the map's own emptiness is checked. A map whose values all fall through putValue is
    // still inserted.
    putIf(key, value) { value.isNullOrEmpty().not() }
}

/** Get a json object list for [key] or return [default] if the key doesn't exist. */
public fun JsonObject.getJsonObjectListOrDefault(
    key: String,
    default: List<JsonObject>
): List<JsonObject> = getJsonObjectList(key) ?: default

/** Get a json object list for [key] or return null. */
public fun JsonObject.getJsonObjectList(
    key: String
): List<JsonObject>? = getJsonArray(key)?.addJsonObjects(arrayListOf())

/** Get a long list for [key] or return [default] if the key doesn't exist. */
public fun JsonObject.getLongListOrDefault(key: String, default: List<Long>): List<Long> =
    getLongList(key) ?: default

/** Get a long list for [key] or return null. */
public fun JsonObject.getLongList(key: String): List<Long>? =
    getJsonArray(key)?.addLongs(ArrayList())

/** Get a string list for [key] or return [default] if the key doesn't exist. */
public fun JsonObject.getStringListOrDefault(key: String, default: List<String>): List<String> =
    getStringList(key) ?: default

/** Get a string list for [key] or return null. */
public fun JsonObject.getStringList(key: String): List<String>? =
    getJsonArray(key)?.addStrings(ArrayList())

/** Get a Boolean for [key] or return [default] if the key doesn't exist. */
public fun JsonObject.getBooleanOrDefault(key: String, default: Boolean): Boolean =
    getBoolean(key) ?: default

/** Get a Boolean for [key] or return null. */
public fun JsonObject.getBoolean(key: String): Boolean? = get(key)?.asBooleanOrNull()

/** Get a Double for [key] or return [default] if the key doesn't exist. */
public fun JsonObject.getDoubleOrDefault(key: String, default: Double): Double =
    getDouble(key) ?: default

/** Get a Double for [key] or return null. */
public fun JsonObject.getDouble(key: String): Double? = get(key)?.asDoubleOrNull()

/** Get a Float for [key] or return null. */
public fun JsonObject.getFloat(key: String): Float? = get(key)?.asFloatOrNull()

/** Get an Integer for [key] or return [default] if the key doesn't exist. */
public fun JsonObject.getIntOrDefault(key: String, default: Int): Int =
    getInt(key) ?: default

/** Get an Integer for [key] or return null. */
public fun JsonObject.getInt(key: String): Int? = get(key)?.asIntOrNull()

/** Get a [JsonArray] for [key] or return [default] if the key doesn't exist. */
public fun JsonObject.getJsonArrayOrDefault(
    key: String,
    default: JsonArray
): JsonArray = getJsonArray(key) ?: default

/** Get a [JsonArray] for [key] or return null. */
public fun JsonObject.getJsonArray(key: String): JsonArray? = get(key)?.asJsonArrayOrNull()

/** Get a [JsonElement] for [key] or return null. */
public fun JsonObject.getJsonElement(key: String): JsonElement? = get(key)?.asJsonElement()

/** Get a [JsonObject] for [key] or return [default] if the key doesn't exist. */
public fun JsonObject.getJsonObjectOrDefault(
    key: String,
    default: JsonObject
): JsonObject = getJsonObject(key) ?: default

/** Get a [JsonObject] for [key] or return null. */
public fun JsonObject.getJsonObject(key: String): JsonObject? = get(key)?.asJsonObjectOrNull()

/** Get a Long for [key] or return [default] if the key doesn't exist. */
public fun JsonObject.getLongOrDefault(key: String, default: Long): Long =
    getLong(key) ?: default

/** Get a Long for [key] or return null. */
public fun JsonObject.getLong(key: String): Long? = get(key)?.asLongOrNull()

/** Puts the pair only when [value] is not null. */
private fun <K, V : Any> MutableMap<K, V>.putIfNonNull(key: K, value: V?) {
    if (value != null) put(key, value)
}
