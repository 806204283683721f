/*
 * Converts between JSON text, Kotlin collections and Gson arrays. Text is parsed into an array, or
 * null on failure. A collection becomes an array holding only its chars, strings, numbers,
 * booleans and JSON elements. An array's entries are appended to a caller's list through the
 * null-returning accessors, and entries that fail conversion are skipped.
 */
package app.json.convert

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

fun String.parseJsonOrNull(): JsonArray? {
   var array: JsonArray? = null

   try {
      // Both malformed text and valid JSON whose top level is an object or primitive throw here.
      array = JsonParser.parseString(this).getAsJsonArray()
   } catch (e: Exception) {
      // Text that is not a JSON array yields null.
   }

   return array
}

fun Collection<*>.toJsonArray(): JsonArray {
   val array = JsonArray()

   // Items of any other type, including null, are dropped silently, so the array can be shorter
   // than the collection.
   for (item in this) {
      if (item is Char) {
         array.add(item)
      } else if (item is String) {
         array.add(item)
      } else if (item is Number) {
         array.add(item)
      } else if (item is Boolean) {
         array.add(item)
      } else if (item is JsonElement) {
         array.add(item)
      }
   }

   return array
}

/**
 * Appends to the given list and returns that same list, so its earlier contents stay in front; for
 * [1, "a", {}] this adds "1" and "a".
 */
fun JsonArray.addStrings(destination: MutableList<String>): List<String> {
   for (element in this) {
      val value = element.asStringOrNull()
      if (value != null) {
         destination.add(value)
      }
   }

   return destination
}

/**
 * String primitives are parsed, so "42" adds 42, while "x" throws NumberFormatException and is
 * skipped.
 */
fun JsonArray.addLongs(destination: MutableList<Long>): List<Long> {
   for (element in this) {
      val value = element.asLongOrNull()
      if (value != null) {
         destination.add(value)
      }
   }

   return destination
}

fun JsonArray.addJsonObjects(destination: MutableList<JsonObject>): List<JsonObject> {
   for (element in this) {
      val value = element.asJsonObjectOrNull()
      if (value != null) {
         destination.add(value)
      }
   }

   return destination
}
