package requests

import api.ApiEndpoint
import app.connection.ApiRequestType
import messaging.protocol.RequestBase

/**
 * The lightest read (one user of the user list), sent through the HTTP client of [okHttpType]
 * right after login so that this client's connection is open before real requests need it.
 */
class TypedApiRequest(override val okHttpType: ApiRequestType) : RequestBase {
    override val url: String = ApiEndpoint.USERS.publicUrl()

    override val params: Map<String, String>
        get() = mapOf("limit" to "1")
}
