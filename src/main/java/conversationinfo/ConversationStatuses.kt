package conversationinfo

/**
 * Whether the client and the employee conversations hold unread messages; the conversations
 * screen marks the matching tab.
 */
data class ConversationStatuses(
    val hasOutgoingMessages: Boolean,
    val hasValidMessageRecipients: Boolean
)
