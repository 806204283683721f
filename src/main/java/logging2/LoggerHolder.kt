/*
 * Holds the process-wide Logger, which is a TimberLogger until initialize runs. With Sentry
 * enabled, initialize builds and initializes a SentryLogger and pairs it with the given New Relic
 * logger in a CompositeLogger.
 */
package logging2

import android.content.Context
import app.config3.AppConfig
import app.config3.SentryLogger

object LoggerHolder {
    // Kotlin callers read the property; Java callers use getLogger().
    @get:JvmName("currentLogger")
    var logger: Logger = TimberLogger()
        private set

    fun getLogger() = logger

    fun get() = logger

    fun initialize(context: Context, isSentryEnabled: Boolean, newRelicLogger: Logger, injector: AppConfig) {
        logger = if (isSentryEnabled) {
            val sentryLogger = SentryLogger(injector)
            sentryLogger.initialize(context, injector)
            CompositeLogger(sentryLogger, newRelicLogger)
        } else {
            TimberLogger()
        }
    }
}
