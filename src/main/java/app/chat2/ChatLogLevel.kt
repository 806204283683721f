package app.chat2

/** The log levels that chat callers can choose, from most to least verbose. */
enum class ChatLogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, NONE
}
