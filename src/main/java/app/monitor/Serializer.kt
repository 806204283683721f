package app.monitor

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Turns instances into JSON and back, and into bytes (the JSON text in UTF-8) for storage.
 */
abstract class Serializer<T> {
    abstract fun toJson(instance: T): JsonObject

    /** The instance that [jsonObject] describes, or null when it describes none. */
    abstract fun fromJson(jsonObject: JsonObject): T?

    fun serialize(instance: T): ByteArray = toJson(instance).toString().toByteArray(Charsets.UTF_8)

    /** Null for null bytes and for bytes that hold no JSON object. */
    fun deserialize(bytes: ByteArray?): T? {
        if (bytes == null) return null
        return try {
            val element = JsonParser.parseString(String(bytes, Charsets.UTF_8))
            if (element.isJsonObject) fromJson(element.asJsonObject) else null
        } catch (e: RuntimeException) {
            null
        }
    }
}
