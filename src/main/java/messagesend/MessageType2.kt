package messagesend

/**
 * Possible values of the message type.
 * Some message types are sent with more than one code.
 *
 * @property value Actual value of the message type.
 */
internal enum class MessageType2(val value: String) {
    /**
     * The message instance is an [AdminMessage].
     */
    ADMIN_MESSAGE("ADMM"),

    /**
     * The message instance is a [UserMessage].
     */
    USER_MESSAGE("MESG"),

    /**
     * The message instance is a [FileMessage].
     */
    FILE_MESSAGE("FILE");

    /**
     * @suppress
     */
    companion object {
        /**
         * Several codes map to one type here; any code not listed yields null instead of throwing.
         */
        internal fun fromMessageTypeCode(messageType: String): MessageType2? {
            return when (messageType) {
                "ADMM", "AEDI", "BRDM" -> ADMIN_MESSAGE
                "FEDI", "FILE" -> FILE_MESSAGE
                "MEDI", "MESG" -> USER_MESSAGE
                else -> null
            }
        }
    }
}
