/*
 * Connects the Logger interface to the New Relic agent. start hands the context and enabled flag
 * to NewRelicTracker. Afterwards only logEvent and verbose send anything to New Relic; every other
 * Logger method is empty. Both check NewRelic.isStarted() first, so calls made before the agent is
 * running are silently dropped.
 */
package analytics2

import android.content.Context
import com.newrelic.agent.android.NewRelic
import logging2.Logger

class NewRelicLogger : Logger {
    fun start(appContext: Context, enabled: Boolean) {
        NewRelicTracker.start(appContext, enabled)
    }

    override fun logEvent(eventType: Feature, eventName: String, attributes: Map<String, Any>) {
        if (NewRelic.isStarted()) {
            // The Feature's label becomes the New Relic event type and eventName the event name;
            // attributes pass through unchanged.
            NewRelic.recordCustomEvent(eventType.label, eventName, attributes)
        }
    }

    override fun logException(tag: String, e: Throwable, msg: String?, data: Map<String, String>?) {
        // No-op.
    }

    override fun errorWithTags(
        tag: String,
        message: String,
        tags: Map<String, String>?
    ) {
        // No-op.
    }

    override fun errorDetailed(
        tag: String,
        e: Throwable,
        msg: String?,
        tags: Map<String, String>?
    ) {
        // No-op.
    }

    override fun info(tag: String, message: String, tags: Map<String, String>?) {
        // No-op.
    }

    override fun warning(tag: String, message: String, tags: Map<String, String>?) {
        // No-op.
    }

    override fun verbose(tag: String, message: String) {
        if (NewRelic.isStarted()) {
            // Verbose messages become breadcrumbs carrying the tag under the "TAG" attribute, and
            // callers cannot add other attributes here.
            NewRelic.recordBreadcrumb(message, mapOf("TAG" to tag))
        }
    }

    override fun debug(tag: String, message: String) {
        // No-op.
    }

    override fun nonFatal(tag: String, e: Throwable) {
        // No-op.
    }

    override fun fatal(tag: String, e: Throwable) {
        // No-op.
    }

    override fun logExceptionOnce(
        tag: String,
        e: Throwable,
        msg: String?,
        tags: Map<String, String>?
    ) {
        // No-op.
    }

    override fun error(tag: String, e: Throwable) {
        // No-op.
    }
}
