package connection

/**
 * What the chat client keeps from the service's replies; its clock is the time the replies are
 * dated with.
 */
class ResponseCache {
    /** How long the socket may stay quiet before it is pinged, in ms; the login reply sets it. */
    var pingInterval = 15_000L
    /** How long a ping may go unanswered, in ms; the login reply sets it. */
    var pongTimeout = 5_000L

    fun currentTime(): Long = System.currentTimeMillis()
}
