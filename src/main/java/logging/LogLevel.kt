/*
 * Ordered log levels used for threshold checks, plus conversion to and from the chat library's
 * level type.
 */
package logging

import app.chat2.ChatLogLevel

/** From least important to most important.  */
enum class LogLevel(internal val order: Int) {
    /**
     * order drives filtering: a level passes when its order is at least the configured minimum.
     */
    INTERNAL(0), DEV(1), VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), NONE(Int.MAX_VALUE);

    companion object {

        fun fromExternalLevel(level: ChatLogLevel): LogLevel {
            return when (level) {

                ChatLogLevel.VERBOSE -> VERBOSE
                ChatLogLevel.DEBUG -> DEBUG
                ChatLogLevel.INFO -> INFO
                ChatLogLevel.WARN -> WARN
                ChatLogLevel.ERROR -> ERROR
                ChatLogLevel.NONE -> NONE

            }
        }


    }

    /**
     * DEV and INTERNAL have no external match and collapse to VERBOSE, so DEV does not survive a
     * round trip.
     */
    fun toExternalLevel(): ChatLogLevel {
        return when (this) {
            VERBOSE, DEV,INTERNAL   -> ChatLogLevel.VERBOSE
            DEBUG -> ChatLogLevel.DEBUG
            INFO -> ChatLogLevel.INFO
            WARN -> ChatLogLevel.WARN
            ERROR -> ChatLogLevel.ERROR
            NONE -> ChatLogLevel.NONE
        }
    }

}
