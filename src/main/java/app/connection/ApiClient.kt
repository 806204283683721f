package app.connection

import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import messaging.protocol.ApiRequest

/**
 * Sends the chat client's HTTP requests to the chat service at [baseUrl].
 */
interface ApiClient {
    var baseUrl: String

    /** Sends the request and returns the reply body; a failed request throws. */
    @Throws(SendbirdException::class)
    fun send(request: ApiRequest, sessionKey: String?): JsonObject

    fun cancelAll()

    fun evictConnections()
}
