/*
 * Maps push trigger strings to constants ignoring case; null or unmatched input becomes ALL, so
 * "OFF" gives OFF.
 */
package app.channel

enum class PushTriggerOption(val value: String) {
    ALL("all"),
    UNREAD_MESSAGE_COUNT_ONLY("unread_message_count_only"),
    UNREAD_MENTION_COUNT_ONLY("unread_mention_count_only"),
    OFF("off");

    companion object {
        fun fromValue(v: String?): PushTriggerOption {
            return values().firstOrNull { it.value.equals(v, true) } ?: ALL
        }
    }
}
