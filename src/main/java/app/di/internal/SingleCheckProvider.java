package app.di.internal;

/**
 * A scoped provider.
 */
public final class SingleCheckProvider<T> implements javax.inject.Provider<T> {
    /**
     * A sentinel instead of null, so a delegate that returns null is still cached and not called
     * again.
     */
    private static final Object UNINITIALIZED = new Object();
    /**
     * Volatile so the cleared delegate and the published instance are seen across threads.
     */
    private volatile javax.inject.Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private SingleCheckProvider(javax.inject.Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> of(P delegate) {
        Preconditions.requireNonNullValue(delegate);
        /*
         * A delegate that is already scoped is returned as is instead of being wrapped again.
         */
        if (delegate instanceof SingleCheckProvider) {
            return delegate;
        }
        return new SingleCheckProvider<T>(delegate);
    }

    /**
     * If {@code currentInstance} is not {@link #UNINITIALIZED}, checks that it is the same as the
     * {@code normalizedInstance}. If it is not {@link #UNINITIALIZED} and different from {@code
     * normalizedInstance}, throws an {@link IllegalStateException}. If {@code currentInstance} is
     * {@link #UNINITIALIZED}, returns {@code normalizedInstance}.
     */
    public static Object reentrantCheck(Object currentInstance, Object normalizedInstance) {
        boolean isReentrant =
                currentInstance != UNINITIALIZED && currentInstance != normalizedInstance;
        if (isReentrant) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + currentInstance
                            + " & "
                            + normalizedInstance
                            + ". "
                            + "This is likely due to a circular dependency.");
        }
        return normalizedInstance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // One volatile read; once a value exists, calls return here without locking.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock: another thread may have stored the instance while
                // this one waited.
                result = instance;
                if (result == UNINITIALIZED) {
                    // The lock is reentrant, so if provider.get() calls back into get() on this
                    // thread and stores X, this line then sees X; a different result Y throws
                    // instead of overwriting.
                    result = provider.get();
                    instance = reentrantCheck(instance, result);
                    /* Null out the reference to the provider. We are never going to need it
                       * again, so we can make it eligible for GC. */
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
