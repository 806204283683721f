/*
 * Converts an Either value to and from JSON for Gson, leaving each side's payload to four abstract
 * hooks that a subclass supplies. Serializing wraps the payload in an object under a "left" or
 * "right" key. Deserializing reads those keys back, checking "left" first. When compatibility is
 * on, an element without either key is offered to the left hook and then to the right hook, and
 * the first non-null result is used.
 */
package json.adapters

import app.json.convert.Bound as Either
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Stores an [Either] as an object with a "left" or "right" member. With [supportCompat],
 * a bare value is also accepted and tried as left first, then as right.
 */
abstract class EitherTypeAdapter<A, B>(private val supportCompat: Boolean) :
    JsonDeserializer<Either<A, B>>,
    JsonSerializer<Either<A, B>> {

    override fun serialize(
        either: Either<A, B>,
        type: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()

        // Exactly one key is written, so the output looks like {"left": ...} or {"right": ...}.
        when (either) {
            is Either.Left -> {
                jsonObject.add("left", serializeLeft(context, either.value))
            }
            is Either.Right -> {
                jsonObject.add("right", serializeRight(context, either.value))
            }
        }

        return jsonObject
    }

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): Either<A, B>? {
        if (jsonElement.isJsonObject) {
            val jsonObject = jsonElement.asJsonObject

            // If an object has both keys, "left" is used and "right" is ignored.
            if (jsonObject.has("left")) {
                val leftJson = jsonObject.get("left")
                val leftValue = deserializeLeft(context, leftJson)
                return Either.Left(leftValue)
            }

            if (jsonObject.has("right")) {
                val rightJson = jsonObject.get("right")
                val rightValue = deserializeRight(context, rightJson)
                return Either.Right(rightValue)
            }
        }

        // This is reached for non-object elements and for objects lacking both keys, for example a
        // bare string "abc" or {"x":1}.
        if (supportCompat) {

            // A hook that throws or returns null falls through to the next attempt, so a failed
            // left parse does not block the right one.
            try {
                val leftValue = deserializeLeft(context, jsonElement)
                val leftEither = leftValue?.let { Either.Left(it) }
                if (leftEither != null) return leftEither
            } catch (e: Exception) {
                // Ignore
            }

            try {
                val rightValue = deserializeRight(context, jsonElement)
                val rightEither = rightValue?.let { Either.Right(it) }
                if (rightEither != null) return rightEither
            } catch (e: Exception) {
                // Ignore
            }
        }

        // Null means the element matched neither shape and, with compatibility on, neither hook
        // produced a value.
        return null
    }

    abstract fun serializeLeft(context: JsonSerializationContext, value: A): JsonElement

    abstract fun deserializeLeft(context: JsonDeserializationContext, jsonElement: JsonElement): A

    abstract fun serializeRight(context: JsonSerializationContext, value: B): JsonElement

    abstract fun deserializeRight(context: JsonDeserializationContext, jsonElement: JsonElement): B
}
