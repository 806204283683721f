package connection

/**
 * Why the client ends its chat session: the user logged out, or the service revoked the
 * session token.
 */
enum class DisconnectReason {
    NORMAL,
    SESSION_TOKEN_REVOKED,
}
