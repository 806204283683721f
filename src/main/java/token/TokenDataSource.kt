package token

/**
 * Where a change-log sync gets its starting point: the token of the last page it read, or, when
 * there is none, the time to start from.
 */
interface TokenDataSource {
    val token: String?
    val defaultTimestamp: Long?

    /** Forgets the stored token, so the next sync starts from [defaultTimestamp]. */
    fun clearToken()
}
