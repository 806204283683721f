/*
 * Maps channel type strings to constants ignoring case, and null or unknown strings become GROUP.
 */
package app.channel

enum class ChannelType2(val value: String) {
    OPEN("open"),
    GROUP("group"),
    FEED("feed");

    companion object {
        fun fromValue(value: String?): ChannelType2 {
            return values().firstOrNull { it.value.equals(value, true) } ?: GROUP
        }
    }
}
