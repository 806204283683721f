package app.chat2

/** State of the chat socket connection. */
enum class ConnectionState {
    CONNECTING,
    OPEN,
    CLOSED,
}
