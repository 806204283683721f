package app.json.convert

import com.sendbird.android.shadow.com.google.gson.h_2
import com.sendbird.android.shadow.com.google.gson.k_2
import com.sendbird.android.shadow.com.google.gson.m_2
import app.monitor.GsonHolder
import http.RequestBody
import logging.Logger

fun k_2.asJsonElement(): k_2 {
   // The element already has the requested type; only the type is looked up.
   k_2::class
   return this
}

/**
 * If the call throws, the failure is logged at dev level with the expected type and null is
 * returned, so callers never see the exception.
 */
fun k_2.asBooleanOrNull(): Boolean? {
   val type = Boolean::class

   val value: Boolean?
   try {
      value = b()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun k_2.asDoubleOrNull(): Double? {
   val type = Double::class

   val value: Double?
   try {
      value = c()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun k_2.asFloatOrNull(): Float? {
   val type = Float::class

   val value: Float?
   try {
      value = d()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun k_2.asIntOrNull(): Int? {
   val type = Int::class

   val value: Int?
   try {
      value = e()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun k_2.asLongOrNull(): Long? {
   val type = Long::class

   val value: Long?
   try {
      value = k()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun k_2.asStringOrNull(): String? {
   val type = String::class

   val value: String?
   try {
      value = l()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun k_2.asJsonObjectOrNull(): m_2? {
   val type = m_2::class

   val value: m_2?
   try {
      value = h()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

fun k_2.asJsonArrayOrNull(): h_2? {
   val type = h_2::class

   val value: h_2?
   try {
      value = f()
   } catch (e: Exception) {
      Logger.dev("Expected [$type] value in $this.")
      return null
   }

   return value
}

/**
 * The whole element is written to the dev log before serializing, so large payloads appear there
 * in full.
 */
fun k_2.toJsonString(): String {
   Logger.dev("toJson: $this")
   val json: String = GsonHolder.gson.s(this)
   return json
}

/**
 * Uses the same shared GsonHolder.gson as toJsonString, so the body text matches that function's
 * output for the same element.
 */
fun k_2.toRequestBody(): RequestBody {
   Logger.dev("Request body: $this")
   val mediaType = CallbackDispatcher.jsonMediaType()
   val json: String = GsonHolder.gson.s(this)
   return RequestBody.create(mediaType, json)
}
