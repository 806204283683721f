package logging2

import android.content.Context
import app.config3.AppConfig
import app.config3.SentryLogger

object LoggerHolder {
    private var logger: Logger = TimberLogger()

    fun getLogger() = logger

    /**
     * Replaces the shared logger for later getLogger calls. Callers already holding the old
     * instance keep it. With Sentry off, newRelicLogger is not used.
     */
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
