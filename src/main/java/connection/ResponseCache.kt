package connection

/**
 * What the chat client keeps from the service's replies; its clock is the time the replies are
 * dated with.
 */
class ResponseCache {
    fun currentTime(): Long = System.currentTimeMillis()
}
