/*
 * Lets Gson use a Serializer by forwarding both directions to its toJson and fromJson.
 */
package app.monitor

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** Adapts a [Serializer] to Gson's serialization/deserialization interfaces. */
internal open class SerializerAdapter<T>(
    private val serializer: Serializer<T>,
) : JsonSerializer<T>, JsonDeserializer<T> {

    override fun serialize(value: T, type: Type, context: JsonSerializationContext): JsonElement =
        serializer.toJson(value)

    /**
     * Requires a JSON object, since asJsonObject throws for arrays or primitives. The result is
     * cast to T without a runtime check.
     */
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): T =
        serializer.fromJson(json.asJsonObject) as T
}
