/*
 * Holds one integer resource id, set once when the class loads.
 */
package resources;

public final class ResourceIds {
  public static final int resourceId;

  static {
    resourceId = 2131362165;
  }
}
