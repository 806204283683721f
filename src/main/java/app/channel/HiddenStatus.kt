package app.channel

/**
 * Hidden state of a channel.
 */
enum class HiddenStatus(val value: String) {
    UNHIDDEN("unhidden"),

    HIDDEN_ALLOW_AUTO_UNHIDE("hidden_allow_auto_unhide"),

    HIDDEN_PREVENT_AUTO_UNHIDE("hidden_prevent_auto_unhide");

    companion object {
        /**
         * Returns the status whose value matches [value] ignoring case, or [UNHIDDEN].
         *
         * @param value the value of the server
         * @return the matching status
         */
        fun fromValue(value: String?): HiddenStatus {
            // Matching ignores case, so "HIDDEN_ALLOW_AUTO_UNHIDE" maps to
            // HIDDEN_ALLOW_AUTO_UNHIDE. A null or unknown value maps to UNHIDDEN.
            return values().firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: UNHIDDEN
        }
    }
}
