/*
 * String resource ids held as two literal integers, not read from R.
 */
package app.visit;

public final class ResourceIdsString {
   public static final int stringOne = 2132019217;
   public static final int stringTwo = 2132019229;
}
