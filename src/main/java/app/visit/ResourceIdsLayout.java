package app.visit;

/**
 * Compile-time constants that callers inline; changing a value means recompiling code that reads
 * it.
 */
public final class ResourceIdsLayout {
   public static final int layoutOne = 2131558538;
   public static final int layoutTwo = 2131558541;
}
