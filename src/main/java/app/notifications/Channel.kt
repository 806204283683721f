/*
 * Holds a notification channel's id, display name and importance.
 */
package app.notifications

internal data class Channel(
        val id: String,
        val name: String,
        val importance: Int,
)
