/*
 * Small extension helpers for building requests and decoding responses: gzip decoding, query and
 * list joining, URL encoding, endpoint defaulting and a check against feature-flag keys.
 */
package app.json.convert

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.zip.GZIPInputStream

/**
 * Appends only when o is not null, so fullText is never called with null.
 */
fun StringBuilder.appendIfNotNull(o: Any?, fullText: (Any) -> String) {
    o?.let { append(fullText(it)) }
}

// Decompresses gzip data into a string; returns null if decoding fails.
fun ByteArray.gunzipToString(): String? {
    try {
        // use closes the whole reader chain, including the gzip stream, even when readText throws.
        BufferedReader(InputStreamReader(GZIPInputStream(ByteArrayInputStream(this)), Charsets.UTF_8)).use { return it.readText() }
    } catch (e: Exception) {
        return null
    }
}

/**
 * True when at least one string in the list is also a key of FeatureFlags.all().
 */
fun List<String>.hasAnyKeyIn(): Boolean = intersect(FeatureFlags.all().keys).isNotEmpty()

/**
 * Keys and values are joined as they are, with no encoding, so {a=1, b=2} gives a=1&b=2.
 */
fun Map<String, String>.joinQuery(): String = entries.joinToString("&") { (k, v) -> "$k=$v" }

fun String?.defaultEndpoint(appId: String): String = this ?: "wss://ws-$appId.sendbird.com"

fun String?.urlEncode(): String? {
    if (this == null) return null
    return try {
        URLEncoder.encode(this, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        null
    }
}

fun Collection<String>?.encodeJoined(): String? {
    if (this == null) return null
    // Elements that fail to encode are dropped, so ["a b", "c"] gives a+b,c.
    return mapNotNull { it.urlEncode() }.joinToString(",")
}
