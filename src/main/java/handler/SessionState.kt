package handler

/**
 * Listener for the chat session and its connection: opened, closed, renewed, ready, expired,
 * and the connection lost, failed, opened or being re-established. Each callback does nothing
 * unless a listener overrides it.
 */
interface SessionState {
    fun onSessionOpened() {}

    fun onSessionClosed() {}

    fun onSessionRenewed(userId: String) {}

    fun onSessionReady() {}

    fun onSessionExpired(userId: String) {}

    fun onConnected(userId: String) {}

    fun onReconnecting(userId: String) {}

    fun onConnectionOpened() {}

    fun onConnectionLost() {}

    fun onConnectionFailed() {}
}
