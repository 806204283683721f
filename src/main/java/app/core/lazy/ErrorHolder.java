/*
 * Holds one pending Throwable under a private lock, so one thread can record a failure and another
 * can raise it later. setError overwrites any earlier value, so only the latest error survives.
 * throwIfError clears the field before throwing, so each stored error is thrown at most once. The
 * unchecked rethrow lets checked exceptions pass out of a method that declares none.
 */
package app.core.lazy;

public final class ErrorHolder {
    private Throwable error;
    private final Object lock = new Object();

    public final void setError(Throwable error) {
        synchronized (this.lock) {
            this.error = error;
        }
    }

    public final void throwIfError() {
        try {
            synchronized (this.lock) {
                Throwable pendingError = this.error;
                if (pendingError != null) {
                    this.error = null;
                    throw pendingError;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
