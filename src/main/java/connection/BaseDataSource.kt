package connection

/**
 * What the last connect call gave: the access token and the socket host. Kept so that
 * reconnects use the same host.
 */
class BaseDataSource {
    @Volatile
    private var accessToken: String? = null
    @Volatile
    private var wsHost: String? = null

    fun update(accessToken: String?, wsHost: String?) {
        this.accessToken = accessToken
        this.wsHost = wsHost
    }

    fun accessToken(): String? = accessToken

    fun apiHost(): String? = wsHost
}
