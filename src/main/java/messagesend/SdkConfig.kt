package messagesend

/**
 * Settings of the chat client's background message sync: how many messages one page fetches and
 * how long a failed page request waits before it is tried again.
 */
internal object SdkConfig {
    private const val DEFAULT_FETCH_LIMIT = 100

    /** Milliseconds between two attempts of a failed sync request. */
    val retryDelay: Int = 3000

    fun defaultFetchLimit(): Int = DEFAULT_FETCH_LIMIT
}
