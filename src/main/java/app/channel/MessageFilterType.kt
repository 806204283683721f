package app.channel

/**
 * @suppress
 * Filter by message type.
 */
enum class MessageFilterType(val value: String) {
    ALL(""),

    /**
     * USER, FILE and ADMIN each carry a four-letter type code in value.
     */
    USER("MESG"),

    FILE("FILE"),

    ADMIN("ADMM");

    companion object
}
