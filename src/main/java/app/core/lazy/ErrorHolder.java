package app.core.lazy;

import kotlin.Unit;

public final class ErrorHolder {
    private Throwable error;
    private final Object lock = new Object();

    /**
     * A later call replaces an error not yet thrown, and passing null clears it.
     */
    public final void setError(Throwable error) {
        synchronized (this.lock) {
            this.error = error;
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * A stored error is thrown at most once, because it is cleared under the lock before the
     * throw.
     */
    public final void throwIfError() {
        try {
            synchronized (this.lock) {
                Throwable th = this.error;
                if (th != null) {
                    this.error = null;
                    throw th;
                }
            }
        } catch (Throwable thrown) {
            // Checked throwables leave unwrapped, so callers see the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
