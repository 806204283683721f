/*
 * Exposes a shared listener, initially a no-op; the volatile field keeps reads current across
 * threads.
 */
package app.util;

public final class GlobalListenerHolder {
    private static final Listener NO_OP = new NoOpListener(null);
    private static volatile Listener listener = NO_OP;

    public static Listener getListener() {
        return listener;
    }

}
