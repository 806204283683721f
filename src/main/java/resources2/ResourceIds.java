/*
 * Holds a single integer resource identifier as a compile-time constant.
 */
package resources2;

public final class ResourceIds {
  public static final int resourceId = 2132017301;
}
