/*
 * Exposes a single integer resource id as a static compile-time constant.
 */
package app.resources3;

public final class ResourceIds {
    public static final int resourceId = 2131362114;
}
