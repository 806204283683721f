package app.config3

import analytics2.Feature
import android.content.Context
import io.sentry.Breadcrumb
import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.User
import logging2.IgnoredErrorFilter
import logging2.Logger
import java.util.Collections

/**
 * Reports to Sentry: messages and events become breadcrumbs, errors and exceptions become Sentry
 * events. Exceptions that the config blocks are not reported. The host, the user and the network
 * state are read from the config when an event is sent, so they follow the current session.
 */
class SentryLogger(private var config: AppConfig) : Logger {

    /**
     * Keys of the exceptions already reported through logExceptionOnce in this process.
     */
    private val reportedOnce: MutableSet<String> = Collections.synchronizedSet(HashSet())

    fun initialize(context: Context, config: AppConfig) {
        this.config = config
        SentryAndroid.init(context) { options ->
            // The DSN comes from the manifest; without one Sentry stays off.
            if (options.dsn == null) {
                options.dsn = ""
            }
            options.setBeforeSend { event, _ ->
                val current = this.config
                event.setTag("host", current.clientId)
                event.setTag("online", current.httpClient.isValid.toString())
                current.timeOut?.let { event.setTag("client_id", it.toString()) }
                event.user = User().apply { id = current.clientSecret }
                event
            }
        }
    }

    override fun verbose(tag: String, message: String) {
        breadcrumb(SentryLevel.DEBUG, tag, message, null)
    }

    override fun debug(tag: String, message: String) {
        breadcrumb(SentryLevel.DEBUG, tag, message, null)
    }

    override fun info(tag: String, message: String, attributes: Map<String, String>?) {
        breadcrumb(SentryLevel.INFO, tag, message, attributes)
    }

    override fun warning(tag: String, message: String, attributes: Map<String, String>?) {
        breadcrumb(SentryLevel.WARNING, tag, message, attributes)
    }

    override fun errorWithTags(tag: String, message: String, attributes: Map<String, String>?) {
        Sentry.captureMessage(message, SentryLevel.ERROR) { scope -> fill(scope, tag, null, attributes) }
    }

    override fun errorDetailed(tag: String, error: Throwable, message: String?, attributes: Map<String, String>?) {
        capture(SentryLevel.ERROR, tag, error, message, attributes)
    }

    override fun error(tag: String, error: Throwable) {
        capture(SentryLevel.ERROR, tag, error, null, null)
    }

    override fun nonFatal(tag: String, error: Throwable) {
        capture(SentryLevel.WARNING, tag, error, null, null)
    }

    override fun fatal(tag: String, error: Throwable) {
        capture(SentryLevel.FATAL, tag, error, null, null)
    }

    /**
     * Reports an exception only the first time the same tag, exception class and message come
     * through.
     */
    override fun logExceptionOnce(tag: String, error: Throwable, message: String?, attributes: Map<String, String>?) {
        if (reportedOnce.add("$tag|${error.javaClass.name}|${message ?: error.message}")) {
            capture(SentryLevel.ERROR, tag, error, message, attributes)
        }
    }

    override fun logException(tag: String, error: Throwable, message: String?, attributes: Map<String, String>?) {
        capture(SentryLevel.ERROR, tag, error, message, attributes)
    }

    override fun logEvent(feature: Feature, event: String, logTags: Map<String, Any>) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = feature.label
            message = event
            level = SentryLevel.INFO
            logTags.forEach { (key, value) -> setData(key, value) }
        })
    }

    private fun capture(level: SentryLevel, tag: String, error: Throwable, message: String?, attributes: Map<String, String>?) {
        if (IgnoredErrorFilter.isIgnored(config.exceptionsToBeBlocked, error)) {
            return
        }
        Sentry.captureException(error) { scope ->
            scope.level = level
            fill(scope, tag, message, attributes)
        }
    }

    /**
     * Attribute values that hold JSON go through the config's redactor first, so personal values
     * in request and response bodies are masked.
     */
    private fun fill(scope: IScope, tag: String, message: String?, attributes: Map<String, String>?) {
        scope.setTag("tag", tag)
        message?.let { scope.setExtra("message", it) }
        attributes?.forEach { (key, value) ->
            val trimmed = value.trimStart()
            val safe = if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                config.tokenStore.redact(value) ?: value
            } else {
                value
            }
            scope.setExtra(key, safe)
        }
    }

    private fun breadcrumb(level: SentryLevel, tag: String, message: String, attributes: Map<String, String>?) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = tag
            this.message = message
            this.level = level
            attributes?.forEach { (key, value) -> setData(key, value) }
        })
    }
}
