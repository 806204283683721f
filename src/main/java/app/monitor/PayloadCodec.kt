/*
 * Converts JSON objects to byte arrays and back using Base64 and a per-index XOR, and the internal
 * entry points forward to private helpers.
 */
package app.monitor

import android.util.Base64
import app.chat2.ChatMain
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import logging.Logger

/**
 * Codec for JSON payloads.
 *
 * Encode: JSON → UTF-8 → Base64 → XOR with byte index → raw bytes
 * Decode: raw bytes → (optional) XOR with byte index → Base64 → UTF-8 → JSON
 */
internal fun ByteArray.decode2(checkData: Boolean): JsonObject? = decodeBytes(checkData)
internal fun JsonObject.encode2(): ByteArray = encodeBytes()

private fun ByteArray.decodeBytes(checkData: Boolean): JsonObject? {
    return try {
        val decodedBytes = if (checkData) {
            // XOR with the index undoes itself, so decoding with checkData true reverses
            // encodeBytes; for example, the byte at index 257 is XORed with 1.
            this.mapIndexed { idx, byte ->
                (byte.toInt() xor (idx and 255)).toByte()
            }.toByteArray()
        } else {
            this.copyOf()
        }

        val base64Bytes = Base64.decode(decodedBytes, Base64.DEFAULT)
        JsonParser.parseString(base64Bytes.toString(Charsets.UTF_8)).asJsonObject
    } catch (e: IllegalArgumentException) {
        Logger.warn(e)
        null
    } catch (e: JsonSyntaxException) {
        Logger.warn(e)
        null
    } catch (e: Exception) {
        Logger.warn(e)
        null
    }
}

private fun JsonObject.encodeBytes(): ByteArray {
    // Changes the receiver, because the version property is added to the caller's object before
    // serializing.
    addProperty("version", ChatMain.sdkVersion)
    val payload = toString().toByteArray(Charsets.UTF_8)
    val encoded = Base64.encode(payload, Base64.DEFAULT)
    return encoded.mapIndexed { idx, byte ->
        (byte.toInt() xor (idx and 255)).toByte()
    }.toByteArray()
}
