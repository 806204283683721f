/*
 * Sends every Logger call to two backends: a SentryLogger and a second Logger passed in as the New
 * Relic logger. Each method forwards its arguments unchanged, Sentry first and then the other,
 * with no filtering, copying or error handling in between.
 */
package logging2

import analytics2.Feature
import app.config3.SentryLogger

/**
 * Both targets are fixed at construction, and LoggerHolder builds this class only when Sentry is
 * enabled. The two calls run in sequence without try/catch, so if the Sentry call throws, the
 * exception propagates and the second logger never receives that message.
 */
class CompositeLogger(
    private val sentryLogger: SentryLogger,
    private val newRelicLogger: Logger
) : Logger {

    override fun verbose(tag: String, message: String) {
        sentryLogger.verbose(tag, message)
        newRelicLogger.verbose(tag, message)
    }

    override fun debug(tag: String, message: String) {
        sentryLogger.debug(tag, message)
        newRelicLogger.debug(tag, message)
    }

    override fun info(tag: String, message: String, attributes: Map<String, String>?) {
        sentryLogger.info(tag, message, attributes)
        newRelicLogger.info(tag, message, attributes)
    }

    override fun warning(tag: String, message: String, attributes: Map<String, String>?) {
        sentryLogger.warning(tag, message, attributes)
        newRelicLogger.warning(tag, message, attributes)
    }

    override fun errorWithTags(tag: String, message: String, attributes: Map<String, String>?) {
        sentryLogger.errorWithTags(tag, message, attributes)
        newRelicLogger.errorWithTags(tag, message, attributes)
    }

    override fun errorDetailed(tag: String, error: Throwable, message: String?, attributes: Map<String, String>?) {
        sentryLogger.errorDetailed(tag, error, message, attributes)
        newRelicLogger.errorDetailed(tag, error, message, attributes)
    }

    override fun error(tag: String, error: Throwable) {
        sentryLogger.error(tag, error)
        newRelicLogger.error(tag, error)
    }

    override fun nonFatal(tag: String, error: Throwable) {
        sentryLogger.nonFatal(tag, error)
        newRelicLogger.nonFatal(tag, error)
    }

    override fun fatal(tag: String, error: Throwable) {
        sentryLogger.fatal(tag, error)
        newRelicLogger.fatal(tag, error)
    }

    override fun logExceptionOnce(tag: String, error: Throwable, message: String?, attributes: Map<String, String>?) {
        sentryLogger.logExceptionOnce(tag, error, message, attributes)
        newRelicLogger.logExceptionOnce(tag, error, message, attributes)
    }

    override fun logException(tag: String, error: Throwable, message: String?, attributes: Map<String, String>?) {
        sentryLogger.logException(tag, error, message, attributes)
        newRelicLogger.logException(tag, error, message, attributes)
    }

    /**
     * The attribute map of Any values goes to both backends as is; nothing here turns the values
     * into strings.
     */
    override fun logEvent(eventType: Feature, eventName: String, attributes: Map<String, Any>) {
        sentryLogger.logEvent(eventType, eventName, attributes)
        newRelicLogger.logEvent(eventType, eventName, attributes)
    }
}
