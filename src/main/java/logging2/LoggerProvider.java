/*
 * Static access to the logger held by LoggerHolder.INSTANCE; get() is just an alias.
 */
package logging2;

public final class LoggerProvider {
    public static final   Logger   getLogger() {
        return LoggerHolder.INSTANCE.getLogger();
    }

    public static final   Logger   get() {
        return getLogger();
    }
}
