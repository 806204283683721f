package app.service

/**
 * A chat service that a session key is issued for. The login reply and the session key reply
 * list them by name.
 */
enum class ServiceType(val value: String) {
    CHAT("chat"),
    FEED("feed");

    companion object {
        /** The service with this name, or null for a name this client does not know. */
        @JvmStatic
        fun fromValue(value: String?): ServiceType? = values().firstOrNull { it.value == value }
    }
}
