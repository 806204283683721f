package http

import app.chat.main.ApiClient
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdNetworkException
import com.sendbird.android.internal.stats.StatsCollector
import logging.LogCategory
import logging.Logger
import messaging.protocol.ApiRequest
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * One HTTP call of a chat request: builds the request with the client's headers (user agent,
 * session key when the request needs one, the request's own headers), runs it on the given
 * client and turns the reply into a JSON object. An error reply or a failed call throws.
 */
internal class ApiCall(
    private val request: ApiRequest,
    private val context: ApiClient,
    private val client: OkHttpClient,
    private val baseUrl: String,
    private val customHeader: Map<String, String>,
    private val isSessionKeyRequired: Boolean,
    private val sessionKey: String?,
    @Suppress("unused") private val statCollector: StatsCollector,
) {
    @Volatile
    private var call: Call? = null

    /** GET. */
    @Throws(SendbirdException::class)
    fun sendRequest(url: String): JsonObject = execute(newRequest(url).get().build())

    /** POST of a multipart file upload. */
    @Throws(SendbirdException::class)
    fun sendUpload(url: String, body: RequestBody): JsonObject = execute(newRequest(url).post(body).build())

    /** POST of a JSON body. */
    @Throws(SendbirdException::class)
    fun sendMessage(url: String, body: RequestBody): JsonObject = execute(newRequest(url).post(body).build())

    /** PUT of a JSON body. */
    @Throws(SendbirdException::class)
    fun sendUpdate(url: String, body: RequestBody): JsonObject = execute(newRequest(url).put(body).build())

    /** DELETE; the parameters are already in the URL. */
    @Throws(SendbirdException::class)
    fun sendParams(url: String): JsonObject = execute(newRequest(url).delete().build())

    /** Cancels the call while it runs. */
    fun cancel() {
        call?.cancel()
    }

    private fun newRequest(url: String): Request.Builder {
        val builder = Request.Builder()
            .url(baseUrl.trimEnd('/') + url)
            .header("Accept", "application/json")
            .header("User-Agent", "Jand/${context.version}")
            .header("SB-User-Agent", context.buildUserAgent())
            .header("Request-Sent-Timestamp", System.currentTimeMillis().toString())
        if (isSessionKeyRequired && sessionKey != null) {
            builder.header("Session-Key", sessionKey)
        }
        customHeader.forEach { (name, value) -> builder.header(name, value) }
        return builder
    }

    private fun execute(httpRequest: Request): JsonObject {
        Logger.debug(LogCategory.API, "API request: ${httpRequest.method} ${request.url}")
        val newCall = client.newCall(httpRequest)
        call = newCall
        try {
            newCall.execute().use { response ->
                val text = response.body?.string().orEmpty()
                val json = try {
                    JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
                } catch (e: Exception) {
                    null
                } ?: JsonObject()
                val isError = json.get("error")?.takeIf { it.isJsonPrimitive }?.asBoolean == true
                if (!response.isSuccessful || isError) {
                    val message = json.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: response.message
                    val code = json.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: response.code
                    throw SendbirdException(message, code)
                }
                return json
            }
        } catch (e: IOException) {
            throw SendbirdNetworkException("API call failed: ${e.message}", e)
        } finally {
            call = null
        }
    }
}
