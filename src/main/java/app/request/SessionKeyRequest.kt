package app.request

import api.ApiEndpoint
import app.json.convert.toRequestBody
import app.json.convert.urlEncode
import app.service.ServiceType
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sendbird.android.user.User
import messaging.protocol.MessageRequestBase

/**
 * Asks the chat service over HTTP for a new session key for the user's services, authorized by
 * the access token instead of the expired key.
 */
internal class SessionKeyRequest(
    private val appId: String,
    private val authToken: String?,
    private val services: List<ServiceType>,
    private val expiringSession: Boolean,
    override val user: User?,
) : MessageRequestBase {
    override val url: String =
        ApiEndpoint.USERS_USERID_SESSIONKEY.publicUrl().format(user?.userId.urlEncode())

    override val isSessionKeyRequired: Boolean get() = false

    override val customHeader: Map<String, String>
        get() = if (authToken != null) mapOf("Access-Token" to authToken) else emptyMap()

    override fun waitsForQueue(): Boolean = false

    override fun isRetryable(): Boolean = false

    override fun toJsonBody() = JsonObject().apply {
        addProperty("app_id", appId)
        add("services", JsonArray().also { array -> services.forEach { array.add(it.value) } })
        addProperty("expiring_session", expiringSession)
    }.toRequestBody()
}
