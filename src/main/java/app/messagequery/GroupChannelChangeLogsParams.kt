package app.messagequery

/**
 * customTypes cannot be changed after construction; the include flags can.
 */
data class GroupChannelChangeLogsParams(
    /**
     * A list of `String` objects specifying the custom types.
     */
    val customTypes: List<String>? = null,

    /**
     * Whether to include empty channels or not. `true` by default.
     */
    var includeEmpty: Boolean = true,

    /**
     * Whether to include frozen channels or not. `true` by default.
     */
    var includeFrozen: Boolean = true,

        /**
         * Whether to include chat notifications or not. `false` by default.
         */
        var includeChatNotification: Boolean = false) {
    /**
     * This empty companion lets extension functions be declared on
     * GroupChannelChangeLogsParams.Companion.
     */
    companion object
}
