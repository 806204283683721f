/*
 * Builds the HTTP request that uploads collected statistics as a JSON object with one log_entries
 * array, adding each stats entry as it is.
 */
package app.request

import api.ApiEndpoint
import app.json.convert.toRequestBody
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sendbird.android.user.User
import messaging.protocol.MessageRequestBase

/**
 * Sends a batch of client statistics, under the session key they were collected with.
 */
internal class StatsBatchRequest(
    private val clientSessionKey: String,
    private val stats: List<JsonObject>,
) : MessageRequestBase {
    override val url: String = ApiEndpoint.SDK_STATISTICS.url(false)

    override val user: User? get() = null

    /**
     * The regular session key is not required; the key given at construction goes in the
     * Session-Key header instead.
     */
    override val isSessionKeyRequired: Boolean get() = false

    override val customHeader: Map<String, String>
        get() = mapOf("Session-Key" to clientSessionKey)

    override fun toJsonBody() = JsonObject().apply {
        add("log_entries", JsonArray().also { array -> stats.forEach { array.add(it) } })
    }.toRequestBody()
}
