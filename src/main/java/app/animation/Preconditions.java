package app.animation;

/**
 * Each helper always throws; its void return type means callers still need their own return or
 * throw afterward.
 */
public final class Preconditions {
    public static final void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    public static final void throwIllegalState(String str) {
        throw new IllegalStateException(str);
    }
}
