package device;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * *
 * Utility class for debug logging
 *
 */
@Deprecated
public class DebugLogger {

    /**
     * *
     * Set this to true if you want to see verbose logs
     */
    public static boolean enabled;

    public static void logTrace(Object host, String message) {
        String tag = tagOf(host);
        logTraceMessage(tag, message);
    }

    /**
     * Only reads the flag, so trace messages are never output, even when enabled.
     */
    public static void logTraceMessage(String tag, String message) {
        // Trace output is not written; only the flag is read.
        isEnabled();
    }

    /**
     * Log debug message
     *
     * @param host    object explaining context of log
     * @param message message to log
     */
    public static void logDebug(Object host, String message) {
        String tag = tagOf(host);
        logDebugMessage(tag, message);
    }

    /**
     * Log error
     *
     * @param host      object explaining context of log
     * @param message   message to log
     * @param throwable if not-null, stack trace will be included in log
     */
    public static void logError(Object host, String message, Throwable throwable) {
        // Errors are written only when enabled is true; throwable may be null.
        if (isEnabled()) {
            String tag = tagOf(host);
            SentryLogcatAdapter.e(tag, message, throwable);
        }
    }

    /**
     * Log debug message
     *
     * @param tag     hint about where that log is generated
     * @param message message to log
     */
    public static void logDebugMessage(String tag, String message) {
        if (isEnabled()) {
            SentryLogcatAdapter.d(tag, message);
        }
    }

    private static boolean isEnabled() {
        return enabled;
    }

    /**
     * Simple class name, "@" and the hex hash code; a hash of 255 gives "Foo@ff". host must not be
     * null.
     */
    public static String tagOf(Object host) {
        return host.getClass().getSimpleName() + "@" + Integer.toHexString(host.hashCode());
    }
}
