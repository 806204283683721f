package websocket

import app.chat.main.ApiClient
import app.json.convert.urlEncode

/**
 * The query parameters of the chat socket's connect URL, read from the chat client's state when
 * a socket is opened. A null value is left out of the URL.
 */
internal data class ConnectionUrlParams(
    private val context: ApiClient,
    val userId: String?,
) {
    val apiVersion: String? = null
    val userAgent: String? = context.buildUserAgent().urlEncode()
    val includeExtraData: String = "premium_feature_list,file_upload_size_limit,application_attributes,emoji_hash"
    val sdkUserAgent: String? = null
    val active: Int = if (context.isActive) 1 else 0
    val expiringSession: Int? = null
    val useLocalCache: Int? = if (context.isInitialized) 1 else 0
    val uikitConfig: Boolean = false

    override fun toString(): String =
        "ConnectionUrlParams(userId=$userId, userAgent=$userAgent, active=$active, useLocalCache=$useLocalCache)"
}
