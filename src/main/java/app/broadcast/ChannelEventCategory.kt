package app.broadcast

/**
 * The kind of change a channel event (SYEV command) reports, read from the event's "cat" code.
 */
enum class ChannelEventCategory(val code: Int) {
    NONE(0),
    CHANNEL_ENTER(10102),
    CHANNEL_EXIT(10103),
    USER_CHANNEL_MUTE(10201),
    USER_CHANNEL_UNMUTE(10200),
    USER_CHANNEL_BAN(10601),
    USER_CHANNEL_UNBAN(10600),
    CHANNEL_FREEZE(10701),
    CHANNEL_UNFREEZE(10700),
    TYPING_START(10900),
    TYPING_END(10901),
    CHANNEL_JOIN(10000),
    CHANNEL_LEAVE(10001),
    CHANNEL_OPERATOR_CHANGED(10002),
    CHANNEL_INVITE(10020),
    CHANNEL_DECLINE_INVITE(10022),
    CHANNEL_PROP_CHANGED(11000),
    CHANNEL_DELETED(12000),
    CHANNEL_META_DATA_CHANGED(11100),
    CHANNEL_META_COUNTERS_CHANGED(11200),
    CHANNEL_PINNED_MESSAGE_UPDATED(11300),
    CHANNEL_HIDDEN(13000),
    CHANNEL_UNHIDDEN(13001);

    /**
     * True for the events whose handling needs no earlier local state of the channel, so that a
     * freshly fetched copy of the channel may replace the cached one before the event is applied.
     */
    fun useWithoutCache(): Boolean = when (this) {
        CHANNEL_PROP_CHANGED,
        CHANNEL_INVITE,
        CHANNEL_DECLINE_INVITE,
        CHANNEL_JOIN,
        CHANNEL_LEAVE,
        CHANNEL_OPERATOR_CHANGED -> true
        else -> false
    }

    companion object {
        fun from(code: Int?): ChannelEventCategory = values().firstOrNull { it.code == code } ?: NONE
    }
}
