/*
 * Small helpers for the HTTP cache: reading a body into a buffer, parsing header lines, aborting
 * and closing quietly, and merging request headers.
 */
package http.cache

import app.cache.DiskCache
import network.HttpRequest
import network.HttpResponse
import network.ResponseBody
import okio.Buffer

internal suspend fun ResponseBody.readBuffer(): Buffer {
    val bufferWrapper = Buffer()
    // use closes the body after reading, even when readInto throws.
    use {
        readInto(bufferWrapper)
    }

    return bufferWrapper
}


internal fun HttpResponse.requireBody() = body ?: error("body == null")


internal fun DiskCache.Editor.invokeQuietly() {
    try {
        abort()
    } catch (_: Exception) {

    }
}


internal fun HttpRequest.RequestBuilder.addHeader(s: String) = apply {
    // The split is at the first colon and only the key is trimmed, so "Host: a:b" gives key "Host"
    // and value " a:b".
    val colonIndex = s.indexOf(':')
    require(colonIndex != -1) { "Unexpected header: $s" }
    val key = s.substring(0, colonIndex).trim()
    val value = s.substring(colonIndex + 1)
    header(key, value)
}


internal fun AutoCloseable.closeQuietly() {
    try {
        close()
    } catch (rethrown: RuntimeException) {
        throw rethrown
    } catch (_: Exception) {

    }
}


/**
 * Returns a copy of [left] with all header values of [right] added to it.
 */
fun mergeHeaders(
    left: HttpRequest,
    right: HttpRequest
): HttpRequest {
    val builder = left.newBuilder()
    for (item in right.headers.entries) {
        builder.addValues(item.key, item.value)
    }
    return builder.build()
}
