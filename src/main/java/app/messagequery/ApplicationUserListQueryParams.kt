/*
 * Holds optional user-list filters, where null means unset, plus a result limit defaulting to 20.
 */
package app.messagequery

data class ApplicationUserListQueryParams(
    val userIdsFilter: List<String>? = null,
    val nicknameStartsWithFilter: String? = null,
    val metaDataFilter: Pair<String, List<String>>? = null,
    val limit: Int = 20    // default limit is 20
)
