/*
 * Turns hex text into a UTF-8 string and extracts it from "::"-separated values.
 */
package com.draderen.core.util

fun String.decodeHex(): String {
    require(length % 2 == 0) { "Must have an even length" }

    return chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
        .let { String(it, Charsets.UTF_8) }
}

fun String.parseEncodedValue(): String? {
    return try {
        // Needs exactly one "::"; any other count, or bad hex, yields null.
        split("::").let { parts ->
            if (parts.size == 2) parts.first().decodeHex() else null
        }
    } catch (e: Exception) {
        null
    }
}
