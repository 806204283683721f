package app.visit;

/**
 * Compile-time constants; callers inline these values, so any change needs the callers recompiled.
 */
public final class ResourceIdsId {
   public static final int idOne = 2131361991;
   public static final int idThree = 2131362239;
   public static final int idTwo = 2131362125;
}
