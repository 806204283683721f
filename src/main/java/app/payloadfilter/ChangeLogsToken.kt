package app.payloadfilter

/**
 * Which extra parts of each message the chat service adds to a message list or change log:
 * meta arrays, reactions, thread info and parent message info. The message list params keep it
 * as their messagePayloadFilter.
 */
data class ChangeLogsToken(
    var includeMetaArray: Boolean = false,
    var includeReactions: Boolean = false,
    var includeThreadInfo: Boolean = false,
    var includeParentMessageInfo: Boolean = false
) {
    fun deepCopy(): ChangeLogsToken = copy()

    companion object {
        @JvmStatic
        fun newInstance(): ChangeLogsToken = ChangeLogsToken()
    }
}
