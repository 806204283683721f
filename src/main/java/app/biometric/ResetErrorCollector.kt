package app.biometric

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows reset errors as toasts.
 *
 * @property context The context used to show toasts.
 * @property message The message shown for permission and credential errors.
 */
class ResetErrorCollector(
    private val context: Context,
    private val message: String
) : FlowCollector<Throwable> {
    /**
     * Runs on the LaunchedEffect coroutine, which uses the composition's main-thread context that
     * Toast needs.
     */
    override suspend fun emit(value: Throwable) {
        handleError(
            e = value
        )
    }

    /**
     * Shows the fixed message for permission and credential errors, otherwise the error's own message.
     *
     * @param e The reported error.
     */
    private suspend fun handleError(e: Throwable) {
        // Matching is by substring of the message; both known texts map to the same fixed message.
        if (e.message?.contains("Please verify your access level for this url") == true) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else if (e.message?.contains("Invalid user credentials") == true) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else {
            // Any other error, including one whose message is null, reaches this branch and shows
            // its own message.
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }
}
