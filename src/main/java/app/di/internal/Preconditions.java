package app.di.internal;

/**
 * Static convenience methods that help a method or component constructor check whether it was
 * called correctly.
 */
public final class Preconditions {
    /**
     * Throws when instance is null, naming clazz in the message; any non-null value passes.
     */
    public static <T> void checkNotSet(T instance, Class<T> clazz) {
        if (instance == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T requireNonNullValue(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Like requireNonNullValue, but with a message for the thrown exception.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
