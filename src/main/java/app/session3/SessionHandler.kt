package app.session3

/**
 * What the session refresher asks of its owner: a new access token from the app, the services
 * the key is for, taking the new key, and the outcome of each refresh.
 */
internal interface SessionHandler {
    fun requestNewToken(callback: (success: Boolean, accessToken: String?) -> Unit)

    fun requiredServices(): List<app.service.ServiceType>

    /** Returns false when the key cannot be used. */
    fun applyNewKey(key: RefreshedKey): Boolean

    fun onRefreshResult(result: SessionRefreshResult)
}

/** A new session key and the services it is valid for. */
internal data class RefreshedKey(val key: String, val services: List<app.service.ServiceType>) {
    override fun toString(): String = "RefreshedKey(hasKey=${key.isNotEmpty()}, services=$services)"
}

/** Refreshes the session key in the background, one refresh at a time. */
internal interface SessionRefresherApi {
    fun destroy(immediately: Boolean)

    fun submitRefresh(code: Int, requestTs: Long): java.util.concurrent.Future<SessionRefreshResult>?
}
