/*
 * Holds tab visibility flags, both shown by default, compared by value so unchanged permissions
 * cause no refresh.
 */
package messaging.conversation

data class ConversationPermissions(
    val shouldShowEmployeesTab: Boolean = true,
    val shouldShowClientsTab: Boolean = true
)
