/*
 * Typed accessors for Gson elements that return null instead of throwing. Each one tries the
 * matching getAs call, catches any exception, logs the expected type with the element and returns
 * null. The two serializers both write through the shared GsonProvider.gson, one to a string and
 * one to an OkHttp request body.
 */
package app.json.convert

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.monitor.GsonProvider
import okhttp3.RequestBody
import logging.Logger

fun JsonElement.asJsonElement(): JsonElement {
   // The element already has the requested type; only the type is looked up.
   JsonElement::class
   return this
}

fun JsonElement.asBooleanOrNull(): Boolean? {
   val type = Boolean::class

   val value: Boolean?
   try {
      // A string primitive is parsed rather than rejected, so "yes" or the number 1 gives false,
      // not null.
      value = getAsBoolean()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun JsonElement.asDoubleOrNull(): Double? {
   val type = Double::class

   val value: Double?
   try {
      // Numeric strings such as "2.5" parse; non-numeric text throws NumberFormatException and
      // yields null.
      value = getAsDouble()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun JsonElement.asFloatOrNull(): Float? {
   val type = Float::class

   val value: Float?
   try {
      value = getAsFloat()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun JsonElement.asIntOrNull(): Int? {
   val type = Int::class

   val value: Int?
   try {
      // A fractional number such as 2.9 is narrowed to 2 rather than rejected, but the string
      // "2.9" fails to parse and yields null.
      value = getAsInt()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun JsonElement.asLongOrNull(): Long? {
   val type = Long::class

   val value: Long?
   try {
      value = getAsLong()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun JsonElement.asStringOrNull(): String? {
   val type = String::class

   val value: String?
   try {
      // Number and boolean primitives return their text, e.g. true gives "true"; objects and JSON
      // null throw.
      value = getAsString()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun JsonElement.asJsonObjectOrNull(): JsonObject? {
   val type = JsonObject::class

   val value: JsonObject?
   try {
      // Primitives and arrays throw IllegalStateException here.
      value = getAsJsonObject()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun JsonElement.asJsonArrayOrNull(): JsonArray? {
   val type = JsonArray::class

   val value: JsonArray?
   try {
      value = getAsJsonArray()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun JsonElement.toJsonString(): String {
   Logger.dev("toJson: $this")
   // Formatting such as pretty printing follows the shared instance's configuration.
   val json: String = GsonProvider.gson.toJson(this)
   return json
}

/**
 * Uses the same shared GsonProvider.gson as toJsonString, so the body text matches that function's
 * output for the same element.
 */
fun JsonElement.toRequestBody(): RequestBody {
   Logger.dev("Request body: $this")
   val mediaType = CallbackDispatcher.jsonMediaType()
   val json: String = GsonProvider.gson.toJson(this)
   // OkHttp encodes the text with the media type's charset, defaulting to UTF-8.
   return RequestBody.create(mediaType, json)
}
