/*
 * Builds a request URL by appending URL-encoded single-value and multi-value parameters to
 * baseUrl. The logic is identical for RequestParams and RequestBase.
 */
package messaging.protocol

import app.json.convert.encodeJoined
import app.json.convert.joinQuery
import app.json.convert.urlEncode

fun RequestParams.buildUrl(): String {
    val queryMap = HashMap<String, String>()
    // Pairs whose key or value encodes to null are skipped instead of failing the build.
    params?.forEach { (key, value) ->
        val encodedKey = key.urlEncode() ?: return@forEach
        val encodedValue = value.urlEncode() ?: return@forEach
        queryMap[encodedKey] = encodedValue
    }
    // Multi-value entries are added after the single ones, so on the same encoded key they replace
    // the single value. Because the map is a HashMap, parameter order is unspecified.
    multiValueParams().forEach { (key, values) ->
        val encodedKey = key.urlEncode() ?: return@forEach
        val encodedValue = values.encodeJoined() ?: return@forEach
        queryMap[encodedKey] = encodedValue
    }
    // With no remaining parameters, the base URL is returned without a trailing question mark.
    return if (queryMap.isNotEmpty()) {
        "${baseUrl()}?${queryMap.joinQuery()}"
    } else {
        baseUrl()
    }
}

fun RequestBase.buildUrl(): String {
    val queryMap = HashMap<String, String>()
    params?.forEach { (key, value) ->
        val encodedKey = key.urlEncode() ?: return@forEach
        val encodedValue = value.urlEncode() ?: return@forEach
        queryMap[encodedKey] = encodedValue
    }
    multiValueParams().forEach { (key, values) ->
        val encodedKey = key.urlEncode() ?: return@forEach
        val encodedValue = values.encodeJoined() ?: return@forEach
        queryMap[encodedKey] = encodedValue
    }
    return if (queryMap.isNotEmpty()) {
        "${baseUrl()}?${queryMap.joinQuery()}"
    } else {
        baseUrl()
    }
}
