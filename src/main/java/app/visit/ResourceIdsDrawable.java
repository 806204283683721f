package app.visit;

/**
 * Compile-time constants; callers inline these values, so changing one requires rebuilding every
 * caller.
 */
public final class ResourceIdsDrawable {
   public static final int drawableOne = 2131231032;
   public static final int drawableTwo = 2131231115;
}
