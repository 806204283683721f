/*
 * Helpers that always throw, either IllegalArgumentException or IllegalStateException with the
 * given message, and so never return normally.
 */
package app.animation;

public final class Preconditions {
    public static final void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static final void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
