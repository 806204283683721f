/*
 * Wraps a fixed object as a Provider whose get always returns that same reference; of rejects null
 * with a message.
 */
package app.di.internal;

public final class InstanceFactory<T> implements Provider<T> {

    /**
     * Built through the private constructor, so it skips the null check in of and its get returns
     * null.
     */
    private static final InstanceFactory<Object> EMPTY = new InstanceFactory<>(null);
    private final T instance;

    @SuppressWarnings("unchecked")
    private InstanceFactory(T instance) {
        this.instance = instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> Provider<T> of(T instance) {
        return new InstanceFactory<>(Preconditions.checkNotNull(instance, "instance cannot be null"));
    }

    @Override
    public T get() {
        return instance;
    }
}
