/*
 * Maps filter strings such as "super" or "broadcast_only" to constants ignoring case, and null or
 * unmatched input falls back to ALL.
 */
package app.channel

enum class SuperChannelFilter(val value: String) {
    ALL("all"),
    SUPER_CHANNEL_ONLY("super"),
    BROADCAST_CHANNEL_ONLY("broadcast_only"),
    EXCLUSIVE_CHANNEL_ONLY("exclusive_only"),
    NONSUPER_CHANNEL_ONLY("nonsuper");

    companion object {
        fun fromValue(value: String?): SuperChannelFilter {
            return values().firstOrNull { it.value.equals(value, true) } ?: ALL
        }
    }
}
