package app.checks;

/**
 * Helpers that always throw. requireArgument throws IllegalArgumentException, and requireState and
 * failState throw IllegalStateException; failState's Void return type lets it stand where a value
 * is expected.
 */
public final class Preconditions {

    public static final void requireArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static final void requireState(String message) {
        throw new IllegalStateException(message);
    }

    public static final Void failState(String message) {
        throw new IllegalStateException(message);
    }
}
