package reporting

import logging2.LoggerProvider

/**
 * Reports a non-fatal problem that has no exception of its own, through the app's logger.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(message: String) {
        LoggerProvider.get().errorWithTags(TAG, message, null)
    }
}
