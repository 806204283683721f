/*
 * Writes Logger calls to Timber at Android log priorities. Each public method picks a priority and
 * calls logMessage, which builds one text from the message and attributes, splits it when long,
 * and logs any throwable separately. logToTimber then maps the priority to the matching Timber
 * call. It is LoggerHolder's default and the logger it uses when Sentry is off.
 */
package logging2

import analytics2.Feature
import android.util.Log
import timber.log.Timber

class TimberLogger : Logger {

    override fun verbose(tag: String, message: String) {
        // Verbose is logged at DEBUG, the same as debug, because logToTimber has no VERBOSE
        // branch.
        logMessage(Log.DEBUG, tag, null, message, null)
    }

    override fun debug(tag: String, message: String) {
        logMessage(Log.DEBUG, tag, null, message, null)
    }

    override fun info(tag: String, message: String, attributes: Map<String, String>?) {
        logMessage(Log.INFO, tag, null, message, attributes)
    }

    override fun warning(tag: String, message: String, attributes: Map<String, String>?) {
        logMessage(Log.WARN, tag, null, message, attributes)
    }

    override fun errorWithTags(tag: String, message: String, attributes: Map<String, String>?) {
        logMessage(Log.ERROR, tag, null, message, attributes)
    }

    override fun errorDetailed(tag: String, error: Throwable, message: String?, attributes: Map<String, String>?) {
        logMessage(Log.ERROR, tag, error, message, attributes)
    }

    override fun error(tag: String, error: Throwable) {
        logMessage(Log.ERROR, tag, error, null, null)
    }

    override fun nonFatal(tag: String, error: Throwable) {
        logMessage(Log.DEBUG, tag, error, null, null)
    }

    override fun fatal(tag: String, error: Throwable) {
        logMessage(Log.ASSERT, tag, error, null, null)
    }

    override fun logExceptionOnce(tag: String, error: Throwable, message: String?, attributes: Map<String, String>?) {
        logMessage(Log.DEBUG, tag, error, message, attributes)
    }

    override fun logException(tag: String, error: Throwable, message: String?, attributes: Map<String, String>?) {
        logMessage(Log.ASSERT, tag, error, message, attributes)
    }

    override fun logEvent(eventType: Feature, eventName: String, attributes: Map<String, Any>) {
        val formattedAttributes = attributes.mapValues { it.value.toString() }
        // The Feature label becomes the tag and the message is null, so the text reads like "null
        // : {screen=home}". Each value is first turned into a string with toString.
        logMessage(Log.INFO, eventType.label, null, null, formattedAttributes)
    }

    private fun logMessage(level: Int, tag: String, error: Throwable?, message: String?, attributes: Map<String, String>?) {
        // With attributes present, a null message is written as the word null. Without attributes,
        // the text falls back to the error's message and then to an empty string.
        val fullMessage = if (attributes != null) {
            "$message : $attributes"
        } else {
            message ?: error?.message.orEmpty()
        }

        // Long messages are split into numbered chunks of at most MAX_CHAR_LIMIT characters
        if (fullMessage.length < MAX_CHAR_LIMIT) {
            logToTimber(level, tag, fullMessage, null)
        } else {
            // A text of exactly 4000 characters already takes this path as a single Chunk 1/1. A
            // text of 9000 characters gives chunks of 4000, 4000 and 1000, labelled 1/3 to 3/3.
            val chunks = fullMessage.chunked(MAX_CHAR_LIMIT)
            for ((index, chunk) in chunks.withIndex()) {
                logToTimber(level, tag, "Chunk ${index + 1}/${chunks.size}:\n$chunk", null)
            }
        }

        // The throwable is logged in a separate call at the same priority so that Timber prints
        // its stack trace. When no message was given, the error's text therefore appears twice.
        error?.let { logToTimber(level, tag, it.message, it) }
    }

    // Priorities other than DEBUG..ASSERT are not logged
    private fun logToTimber(priority: Int, tag: String, message: String?, error: Throwable?) {
        when (priority) {
            Log.DEBUG -> Timber.tag(tag).d(error, message)
            Log.INFO -> Timber.tag(tag).i(error, message)
            Log.WARN -> Timber.tag(tag).w(error, message)
            Log.ERROR -> Timber.tag(tag).e(error, message)
            Log.ASSERT -> Timber.tag(tag).wtf(error, message)
        }
    }



    companion object {
        private const val MAX_CHAR_LIMIT = 4000
    }

}
